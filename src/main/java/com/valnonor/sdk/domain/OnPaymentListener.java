package com.valnonor.sdk.domain;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo request);

    void paymentError(PaymentErrorMsg errorMsg);
}
