/*
 * Callback that takes an outcome either as a BillingResult or as a plain integer response code.
 */
package ir.melderel.billingclient.util.callback;

import ir.melderel.billingclient.util.BillingResult;

public interface ResultCallback {

    void onResult(BillingResult billingResult);

    void onResponseCode(int responseCode);

}
