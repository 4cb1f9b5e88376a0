/*
 * A lazily created singleton for an OAID check. init has an empty body, so the listener field is
 * never assigned and onResult is never called.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;

public class OAIDUtils {
    private static OAIDUtils instance;

    public static OAIDUtils getInstance() {
        if (instance == null) {
            instance = new OAIDUtils();
        }
        return instance;
    }

    private OAIDResultListener listener;

    public void init(Context cxt, OAIDResultListener listener) {
        
    }

    public interface OAIDResultListener {
        /**
         * isSupport reports whether OAID is supported.
         */
        void onResult(boolean isSupport);

    }
}
