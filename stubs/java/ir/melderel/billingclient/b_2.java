// Stand-in for the store's billing client (the billing service is not rebuilt here): setup
// succeeds when given a public key, and every purchase answers unpaid.
package ir.melderel.billingclient;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ir.melderel.billingclient.util.i;
import ir.melderel.billingclient.util.j;

public class b_2 {
    private final String publicKey;
    private boolean debug;

    public b_2(Context context, String publicKey) {
        this.publicKey = publicKey;
    }

    /** Turns debug logging on or off. */
    public void i(boolean debug) {
        this.debug = debug;
    }

    /** Sets up billing. */
    public void s(SetupListener listener) {
        boolean ok = !TextUtils.isEmpty(publicKey);
        log("setup " + ok);
        listener.a(new i(ok, ok ? "Setup successful" : "No public key"));
    }

    /** Buys sku. */
    public void o(Activity activity, String sku, PurchaseListener listener) {
        log("purchase " + sku);
        listener.a(new i(false, "Purchase not paid"), new j(sku, "", ""));
    }

    /** Consumes a paid purchase. */
    public void g(j purchase, ConsumeListener listener) {
        listener.a(purchase, new i(true, "Consumed"));
    }

    private void log(String msg) {
        if (debug) {
            Log.d("b_2", msg);
        }
    }

    public interface SetupListener {
        void a(i result);
    }

    public interface PurchaseListener {
        void a(i result, j purchase);
    }

    public interface ConsumeListener {
        void a(j purchase, i result);
    }
}
