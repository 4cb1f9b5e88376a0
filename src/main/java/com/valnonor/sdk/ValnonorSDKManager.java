package com.valnonor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.valnonor.sdk.domain.OnInstanceLinstener;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.domain.OnLogoutListener;
import com.valnonor.sdk.domain.OnPaymentListener;
import com.valnonor.sdk.login.SignInService;
import com.valnonor.sdk.ui.PayActivity;

/**
 * The SDK's entry: sign-in through the publisher's sign-in service, the purchase screen and the
 * exit prompt. The call with an OnInstanceLinstener (the game's init) sets the game's context.
 */
public class ValnonorSDKManager {
    private static ValnonorSDKManager instance;

    public static ValnonorSDKManager getInstance(Context context, OnInstanceLinstener listener) {
        if (instance == null) {
            instance = new ValnonorSDKManager();
        }
        if (listener != null) {
            instance.context = context;
            listener.InstanceSuccess();
        }
        return instance;
    }

    private final SignInService signInService = new SignInService();
    private Context context;
    private String meldeRelKey;
    private OnPaymentListener onPaymentListener;

    public String getMeldeRelKey() {
        return meldeRelKey;
    }

    public void setMeldeRelKey(String meldeRelKey) {
        this.meldeRelKey = meldeRelKey;
    }

    public OnPaymentListener getOnPaymentListener() {
        return onPaymentListener;
    }

    public void showLogin(Context context, OnLoginListener listener) {
        signInService.login(context, listener);
    }

    public void showFloatView(OnLogoutListener listener) {
        signInService.setLogoutListener(listener);
    }

    public void recycle() {
        signInService.logout();
    }

    public void ReStartServer() {
        signInService.resume();
    }

    public void setRoleDate(Context context, String uid, String roleName, String level, String serverId,
                            String serverName, String extra) {
        signInService.reportRole(uid, roleName, level, serverId, serverName);
    }

    /** Opens the purchase screen for the product; the outcome goes to listener. */
    public void showPay(Context context, String roleId, String price, String serverId, String productId,
                        String productName, String productDesc, String attach, OnPaymentListener listener) {
        onPaymentListener = listener;
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productname", productName);
        intent.putExtra("roleid", roleId);
        intent.putExtra("serverid", serverId);
        intent.putExtra("money", Double.parseDouble(price));
        intent.putExtra("productdesc", productDesc);
        intent.putExtra("fcallbackurl", "");
        intent.putExtra("attach", attach);
        intent.putExtra("discount", 1.0);
        context.startActivity(intent);
    }

    /** Asks whether to leave; yes ends the game. */
    public void showdialog() {
        new AlertDialog.Builder(context)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> {
                    ((Activity) context).finish();
                    Process.killProcess(Process.myPid());
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
