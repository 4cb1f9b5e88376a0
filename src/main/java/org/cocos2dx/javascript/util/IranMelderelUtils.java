/*
 * Ties the game flow to ValnonorSDKManager. init stores the manager and a logout listener. login
 * opens the SDK login screen. On success it posts the login fields as JSON to AppActivity on the
 * GL thread, then shows the float view with the stored logout listener. pay first checks that a
 * market app is installed, then parses pay and user JSON before calling showPay. reportRoleInfo
 * parses role JSON for setRoleDate. logout, exit and onRestart each forward to a single manager
 * call.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.LoginErrorMsg;
import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.LogoutErrorMsg;
import com.valnonor.sdk.domain.LogoutcallBack;
import com.valnonor.sdk.domain.OnInstanceLinstener;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.domain.OnLogoutListener;
import com.valnonor.sdk.domain.OnPaymentListener;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Constant;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game to ValnonorSDKManager. init must run before login, pay, reportRoleInfo, logout,
 * exit or onRestart, since they all use manager.
 */
public class IranMelderelUtils {
    private static IranMelderelUtils instance;

    public static IranMelderelUtils getInstance() {
        if (instance == null) {
            instance = new IranMelderelUtils();
        }
        return instance;
    }

    /**
     * logoutListener is also created in init. login hands it to showFloatView, so init must finish
     * before a login succeeds.
     */
    private ValnonorSDKManager manager;
    private OnLogoutListener logoutListener;

    public void preInit(Context context){
        // Forwards the context and two fixed key strings to YMUtils.preInit. This is independent
        // of manager.
        YMUtils.getInstance().preInit(context,"YOUR_UMENG_APP_KEY","YOUR_UMENG_SECRET");
    }

    public void init(Context context) {
        // The InstanceSuccess callback is empty, so nothing waits for it. manager is assigned from
        // the getInstance return value.
        manager = ValnonorSDKManager.getInstance(context, new OnInstanceLinstener() {
            @Override
            public void InstanceSuccess() {
                
            }
        });
        logoutListener = new OnLogoutListener() {
            @Override
            public void logoutSuccess(LogoutcallBack request) {
                ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        AppActivity.onBaiduChangeAccount(true);
                    }
                });
            }

            @Override
            public void logoutError(LogoutErrorMsg errorMsg) {
                
            }
        };
    }

    public void login(Context context) {
        manager.showLogin(context, new OnLoginListener() {
            @Override
            public void loginSuccess(final LogincallBack info) {
                ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Collects the login fields into one JSON string tagged with
                            // IRAN_MELDEREL_9918. Any exception is printed, and the callback to
                            // AppActivity is skipped.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("loginType", Constant.IRAN_MELDEREL_9918);
                            jsonObject.put("sign", info.sign);
                            jsonObject.put("realNameType", info.RealNameType);
                            jsonObject.put("logintime", info.logintime);
                            jsonObject.put("username", info.username);
                            AppActivity.onThirdLoginCallBack(Constant.IRAN_MELDEREL_9918, jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // This runs straight after posting the runnable, without waiting for it to finish.
                manager.showFloatView(logoutListener);
            }

            @Override
            public void loginError(LoginErrorMsg errorMsg) {

            }
        });
    }

    public void pay(final Context context, String payInceInfo, String userInceInfo) {
        // The key is set again before every payment.
        manager.setMeldeRelKey("YOUR_MELDEREL_PUBLIC_KEY");
        try {
            // If the market package is not installed, a localized tip is shown and pay returns
            // without opening any payment UI.
            if(!checkPackInfo(context,"ir.mservices.market")){
                ToastUtil.show(TipJson.getInstance(context).getInstall_melderel_tip());
                return;
            }
            JSONObject payObject = new JSONObject(payInceInfo);
            JSONObject jsonObject = new JSONObject(userInceInfo);
            // uid comes from the user JSON. price, productId, productName and orderId come from
            // the pay JSON, with productName passed twice and a fixed "1" alongside. A missing key
            // throws a JSONException, which the catch prints, and no payment is shown.
            manager.showPay(context, jsonObject.getString("uid"), payObject.getString("price"), "1",
                    payObject.getString("productId"), payObject.getString("productName"), payObject.getString("productName"),
                    payObject.getString("orderId"), new OnPaymentListener() {
                @Override
                public void paymentSuccess(PaymentCallbackInfo request) {
                    
                }

                @Override
                public void paymentError(PaymentErrorMsg errorMsg) {
                    
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportRoleInfo(Context context, String roleInceInfo) {
       try{
           JSONObject jsonObject = new JSONObject(roleInceInfo);
           // Sends uid, nickName and level from the role JSON, plus the fixed values "1", "main"
           // and null. Malformed JSON or a missing key is printed and nothing is reported.
           manager.setRoleDate(context,jsonObject.getString("uid"),jsonObject.getString("nickName"),
                   jsonObject.getString("level"),"1","main",null);
       }catch (JSONException e){
           e.printStackTrace();
       }

    }

    public void logout() {
        manager.recycle();
    }

    public void exit() {
        manager.showdialog();
    }

    public void onRestart() {
        manager.ReStartServer();
    }

    private boolean checkPackInfo(Context context,String packName){
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is absent. The catch turns that into a null
            // packageInfo, so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
