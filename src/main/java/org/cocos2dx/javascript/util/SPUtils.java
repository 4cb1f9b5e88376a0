package org.cocos2dx.javascript.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: whether the player has agreed to the privacy policy.
 */
public class SPUtils {
    private static final String NAME = "config";
    private static final String AGREE_POLICY = "agree_policy";
    private static SPUtils instance;

    public static SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean isAgreePolicy(Context context) {
        return preferences(context).getBoolean(AGREE_POLICY, false);
    }

    public void isAgreePolicy(Context context, boolean agree) {
        preferences(context).edit().putBoolean(AGREE_POLICY, agree).apply();
    }
}
