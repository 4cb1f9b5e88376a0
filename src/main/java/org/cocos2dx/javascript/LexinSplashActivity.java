/*
 * Shows a launcher layout for 2 seconds, then opens LoadingActivity and finishes. An instance that
 * is not the task root finishes at once, and every finish suppresses the transition animations.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.hongchengao.yc9918.yl.R;

public class LexinSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) { // 如果 Activity 不是 task 的根 Activity，则不再继续初始化
            finish();
            return;
        }

        setContentView(R.layout.activity_lexin_launcher);

        // The runnable is posted on the main thread's Handler and fires once after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(
                        LexinSplashActivity.this,
                        LoadingActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_null, R.anim.anim_null);
    }
}
