/*
 * A lazily created singleton grouping WeChat login and pay, KS and BD initialization, action
 * reporting, pause and resume, intent handling, permission results and privacy consent hooks.
 * Every method body is empty, so none of them read their arguments or do any work.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class OfficialUtils {
    private static OfficialUtils instance;

    /**
     * The first call creates the instance, and every later call returns the same one.
     */
    public static OfficialUtils getInstance() {
        if (instance == null) {
            instance = new OfficialUtils();
        }
        return instance;
    }

    public void initWX(Context context){

    }

    public void wxLogin(){

    }

    public void wxPay(String orderId){

    }

    public void initKS(Context context){

    }

    public void initBDOCPC(Application context) {

    }

    public void initBDAction() {

    }

    public void init(Context context){

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

    }

    public void handleIntent(Intent intent,Object handler) {

    }

    public void reportKSAction(String evenName) {

    }

    public void onKSOnPause(Activity activity) {

    }

    public void onKSOnResume(Activity activity) {

    }

    public void reportBDAction(String evenName) {

    }

    public void agreePrivacy() {

    }
}
