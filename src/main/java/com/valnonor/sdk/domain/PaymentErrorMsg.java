package com.valnonor.sdk.domain;

public class PaymentErrorMsg {
    public String msg;
}
