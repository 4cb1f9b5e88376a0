/*
 * A lazily created singleton with init, login, logout, pay, exit, destroy and info-upload hooks.
 * Every body is empty, so the Activity, Context and String arguments are ignored.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.content.Context;

public class BeijixingUtils {
    private static BeijixingUtils instance;

    /**
     * This builds the instance on first use and returns the same one afterwards.
     */
    public static BeijixingUtils getInstance() {
        if (instance == null) {
            instance = new BeijixingUtils();
        }
        return instance;
    }

    public void init(Activity activity) {
        
    }

    public void login(final Context context) {
        
    }

    public void logout(Activity activity) {
        
    }

    public void pay(Context context, String payInceInfo, String userInceInfo) {
        
    }

    public void exit(Activity activity){
        
    }

    public void onDestroy(){
        
    }

    public void uploadInfo(final String userInceInfo,final String type){
        
    }
}
