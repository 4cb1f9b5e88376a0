/*
 * Launcher screen with the same flow as BanmaSplashActivity but its own layout. After two seconds
 * it logs, opens LoadingActivity and finishes. It exits immediately when it is not its task's
 * root.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.hongchengao.yc9918.yl.R;

import org.cocos2dx.javascript.util.LogUtils;

public class CCLauncherActivity extends Activity {

    @Override
    public void finish() {
        super.finish();
        // Applies the anim_null resources on every finish, the early exit in onCreate included.
        overridePendingTransition(R.anim.anim_null, R.anim.anim_null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setContentView and the delayed start, so a non-root copy never
        // opens LoadingActivity.
        if (!isTaskRoot()){ //保证整个app只有一个实例
            finish();
            return;
        }
        setContentView(R.layout.activity_cc_launcher);
        // Posted on the UI thread's looper; the 2000 ms delay sets how long the launcher layout
        // stays on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("打开loading");
                Intent intent = new Intent(CCLauncherActivity.this, LoadingActivity.class);
                CCLauncherActivity.this.startActivity(intent);
                // Closing itself after the start means Back from LoadingActivity does not return
                // to this screen.
                CCLauncherActivity.this.finish();
            }
        }, 2000);
    }
}
