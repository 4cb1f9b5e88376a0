package com.valnonor.sdk.domain;

public interface OnLogoutListener {
    void logoutSuccess(LogoutcallBack request);

    void logoutError(LogoutErrorMsg errorMsg);
}
