/*
 * A lazily created singleton that offers lifecycle, login, logout, role report, payment and
 * privacy entry points. Every method body is empty, so a call to any of them has no effect.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.content.Intent;

public class BanmaUtils {
    /**
     * This holds the single instance. It stays null until getInstance is called for the first
     * time.
     */
    private static BanmaUtils instance;

    /**
     * The first call constructs the instance, and every later call returns that same object. The
     * null check is not synchronized.
     */
    public static BanmaUtils getInstance() {
        if (instance == null) {
            instance = new BanmaUtils();
        }
        return instance;
    }

    /**
     * None of the methods here read their Activity, Intent, String or array parameters, so callers
     * can pass any value without changing behavior.
     */
    public void onCreate(Activity activity) {
        
    }

    public void onResume(Activity activity) {
       
    }

    public void onPause(Activity activity) {
        
    }

    public void onStart(Activity activity) {
        
    }

    public void onRestart(Activity activity) {
        
    }

    public void onStop(Activity activity) {
        
    }

    public void onDestroy(Activity activity) {
        
    }

    public void onBackPressed(Activity activity) {
        
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        
    }
    
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        
    }

    public void onNewIntent(Activity activity, Intent intent) {
        
    }

    public void init() {
        
    }

    public void login(Activity activity) {
        
    }

    public void logout(Activity activity) {
        
    }

    public void reportInfo(final Activity activity, String info, String role) {
        
    }

    public void pay(final Activity activity, String payInfo, String userInfo) {
        
    }

    public void agreePrivacy(){
        
    }
}
