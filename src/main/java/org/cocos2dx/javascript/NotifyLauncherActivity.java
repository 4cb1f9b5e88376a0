/*
 * Handles a tap on a notification. If it is the task root, it records the app start, opens
 * WelcomeActivity or LoadingActivity depending on the channel, and finishes at once. If the app
 * already has screens, it finishes without launching anything, so the running screens come back to
 * the front. onMessage only logs the push extras and the "body" string.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.hongchengao.yc9918.yl.R;
import com.umeng.message.UmengNotifyClickActivity;

import org.cocos2dx.javascript.util.LogUtils;
import org.cocos2dx.javascript.util.PackageUtil;
import org.cocos2dx.javascript.util.YMUtils;

public class NotifyLauncherActivity extends UmengNotifyClickActivity {

    private static final String TAG = "NotifyLauncherActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {
            finish();
            return;
        }

        YMUtils.getInstance().onAppStart(this);
        setContentView(R.layout.activity_empty);
        if (PackageUtil.isBaidu() || PackageUtil.isXiaomi()){
            LogUtils.e(TAG, "点击通知栏启动 跳转 WelcomeActivity");
            startActivity(new Intent(this, WelcomeActivity.class));

        } else {
            LogUtils.e(TAG, "点击通知栏启动 跳转 LoadingActivity");
            startActivity(new Intent(this, LoadingActivity.class));
        }

        // Finishing right after startActivity leaves only the chosen screen in the task.
        finish();
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            LogUtils.e(TAG, "bundle: " + bundle);
        }
        String message = intent.getStringExtra("body");
        LogUtils.e(TAG, "body: " + message);
    }
}
