package org.cocos2dx.javascript.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Reads this app's package info; a failed lookup gives version "" and version code 0.
 */
public class AppUtils {

    public static AppInfo getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new AppInfo(info.packageName, info.versionName, info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return new AppInfo(context.getPackageName(), "", 0);
        }
    }

    public static String getVersion(Context context) {
        return getAppInfo(context).getVersion();
    }

    public static int getVersionCode(Context context) {
        return getAppInfo(context).getVersionCode();
    }
}
