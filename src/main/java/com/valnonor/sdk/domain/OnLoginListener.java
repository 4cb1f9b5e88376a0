package com.valnonor.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack info);

    void loginError(LoginErrorMsg errorMsg);
}
