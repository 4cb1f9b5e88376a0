package com.valnonor.sdk.util;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(Exception e);
}
