/*
 * Callback with no arguments and no result, for an action to be run later.
 */
package ir.melderel.billingclient.util.callback;

public interface ActionCallback {

    void run();

}
