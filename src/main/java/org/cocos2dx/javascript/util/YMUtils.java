package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.content.Context;

/**
 * Hook for the Umeng statistics and push SDK, which this build does not carry.
 */
public class YMUtils {
    private static YMUtils instance;

    /**
     * Created on the first call, then reused.
     */
    public static YMUtils getInstance() {
        if (instance == null) {
            instance = new YMUtils();
        }
        return instance;
    }

    public void preInit(Context context, String appKey, String secret) {

    }

    public void onAppStart(Activity activity) {

    }
}
