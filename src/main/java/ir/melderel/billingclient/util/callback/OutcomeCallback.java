/*
 * Callback that reports only whether an operation succeeded or failed, with no further detail.
 */
package ir.melderel.billingclient.util.callback;

public interface OutcomeCallback {
    void onSuccess();

    void onFailure();
}
