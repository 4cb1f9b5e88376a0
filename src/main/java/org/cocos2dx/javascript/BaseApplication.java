package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;

import org.cocos2dx.javascript.util.IranMelderelUtils;

public class BaseApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        IranMelderelUtils.getInstance().preInit(this);
    }
}
