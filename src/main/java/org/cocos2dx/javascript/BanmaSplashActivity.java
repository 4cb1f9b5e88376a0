/*
 * Splash screen that shows its layout for two seconds, then opens LoadingActivity and closes
 * itself. If it is not the root of its task, it closes at once instead. Because finish is
 * overridden, every close replaces the window animation.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.hongchengao.yc9918.yl.R;

public class BanmaSplashActivity extends Activity {

    @Override
    public void finish() {
        super.finish();

        // Placed in finish so that every exit path, including the early one in onCreate, uses the
        // anim_null resources for the transition.
        overridePendingTransition(R.anim.anim_null, R.anim.anim_null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When another activity already sits below this one in its task, it exits before setting a
        // layout or scheduling anything, so no second LoadingActivity is started.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_banma_launcher);
        // The Handler is created on the UI thread during onCreate, so the Runnable runs on that
        // thread 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BanmaSplashActivity.this, LoadingActivity.class);
                BanmaSplashActivity.this.startActivity(intent);
                // Finishing right after starting LoadingActivity keeps the splash off the back
                // stack.
                BanmaSplashActivity.this.finish();
            }
        }, 2000);
    }
}
