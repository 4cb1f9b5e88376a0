package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.javascript.util.IranMelderelUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * The game's activity: the engine runs the game's script, which calls the static methods here,
 * and the callbacks below hand results back to the script on the GL thread.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IranMelderelUtils.getInstance().init(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IranMelderelUtils.getInstance().onRestart();
    }

    public static void login() {
        IranMelderelUtils.getInstance().login(getContext());
    }

    public static void pay(String payInfo, String userInfo) {
        IranMelderelUtils.getInstance().pay(getContext(), payInfo, userInfo);
    }

    public static void reportRoleInfo(String roleInfo) {
        IranMelderelUtils.getInstance().reportRoleInfo(getContext(), roleInfo);
    }

    public static void logout() {
        IranMelderelUtils.getInstance().logout();
    }

    public static void exit() {
        IranMelderelUtils.getInstance().exit();
    }

    public static void onThirdLoginCallBack(int loginType, String info) {
        Cocos2dxJavascriptJavaBridge.evalString("window.onThirdLoginCallBack(" + loginType + ", "
                + JSONObject.quote(info) + ")");
    }

    public static void onBaiduChangeAccount(boolean change) {
        Cocos2dxJavascriptJavaBridge.evalString("window.onBaiduChangeAccount(" + change + ")");
    }
}
