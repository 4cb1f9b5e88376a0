package org.cocos2dx.javascript.util;

import android.app.Activity;

/**
 * Channel hook for the Huawei SDK, which this build does not carry.
 */
public class HuaweiUtils {
    private static HuaweiUtils instance;

    /**
     * Created on the first call, then reused.
     */
    public static HuaweiUtils getInstance() {
        if (instance == null) {
            instance = new HuaweiUtils();
        }
        return instance;
    }

    public void updateClient() {

    }

    public void showFloatWindow(Activity activity) {

    }

    public void hideFloatWindow(Activity activity) {

    }
}
