package org.cocos2dx.javascript.util;

import android.app.Activity;

/**
 * Channel hook for the YYB SDK, which this build does not carry.
 */
public class YYBUtils {
    private static YYBUtils instance;

    /**
     * Created on the first call, then reused.
     */
    public static YYBUtils getInstance() {
        if (instance == null) {
            instance = new YYBUtils();
        }
        return instance;
    }

    public void gdtStartAction(Activity activity) {

    }
}
