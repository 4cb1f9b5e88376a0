package org.cocos2dx.javascript.util;

import android.content.Context;

/**
 * Channel hook with the same method set as IranMelderelUtils: preInit, init, login, pay, role report,
 * logout, exit and restart.
 */
public class IranSsgameUtils {
    private static IranSsgameUtils instance;

    /**
     * Created on the first call, then reused.
     */
    public static IranSsgameUtils getInstance() {
        if (instance == null) {
            instance = new IranSsgameUtils();
        }
        return instance;
    }

    public void preInit(Context context){
       
    }

    public void init(Context context) {
        
    }

    public void login(Context context) {
       
    }

    public void pay(Context context, String payInceInfo, String userInceInfo) {
        
    }

    public void reportRoleInfo(Context context, String roleInceInfo) {
        
    }

    public void logout() {
       
    }

    public void exit() {
        
    }

    public void onRestart() {
       
    }


}
