package org.cocos2dx.javascript.util;

import android.app.Activity;

/**
 * Channel hook for the Baidu SDK, which this build does not carry.
 */
public class BaiduUtils {
    private static BaiduUtils instance;

    /**
     * Created on the first call, then reused.
     */
    public static BaiduUtils getInstance() {
        if (instance == null) {
            instance = new BaiduUtils();
        }
        return instance;
    }

    public void onPause(Activity activity) {

    }

    public void onResume(Activity activity) {

    }
}
