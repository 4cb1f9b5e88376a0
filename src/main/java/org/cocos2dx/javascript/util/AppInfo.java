package org.cocos2dx.javascript.util;

/**
 * The app's package name, version name and version code, as the package manager gives them.
 */
public class AppInfo {
    private final String pack;
    private final String version;
    private final int versionCode;

    public AppInfo(String pack, String version, int versionCode) {
        this.pack = pack;
        this.version = version;
        this.versionCode = versionCode;
    }

    public String getPack() {
        return pack;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
