package com.valnonor.sdk.domain;

public interface OnInstanceLinstener {
    void InstanceSuccess();
}
