// Stand-in for the billing client's BillingResult, which the callback interfaces name.
package ir.melderel.billingclient.util;

public class BillingResult {
}
