/*
 * Runs the app under Robolectric the way a device would launch it, and prints a running account of
 * what appears. Starting from the launcher intent, or from a class named by -Dactivity, start
 * loops until -Dseconds of real time pass. In each round it builds any started activity that
 * belongs to the app and prints every other intent, then advances the main looper and prints the
 * screen description only when it has changed. describe and texts turn an activity, the latest
 * dialog and the latest toast into text, and the other tests reuse texts to read dialogs and
 * pages.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric as Android would (the manifest's application, then the launcher
 * activity or the one -Dactivity names), lets -Dseconds pass, follows each activity that opens and
 * prints what each screen shows. Surefire's default run skips it: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        // A class name from -Dactivity wins; otherwise the manifest's launcher intent is used,
        // which is null when none is declared.
        Intent intent = name != null ? new Intent().setClassName(app, name)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Long.getLong reads -Dseconds as whole seconds with a default of 8, so the loop runs for
        // 8000 ms of real time unless overridden.
        long end = System.currentTimeMillis() + Long.getLong("seconds", 8) * 1000;
        Activity current = null;
        String shown = "";
        while (System.currentTimeMillis() < end) {
            if (intent != null) {
                String target = intent.getComponent() == null ? null : intent.getComponent().getClassName();
                // Only activities under the two package prefixes are built; other intents, such as
                // browser or settings screens, are just printed.
                if (target != null && (target.startsWith("org.cocos2dx") || target.startsWith("com.valnonor"))) {
                    System.out.println("== " + target);
                    current = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup().get();
                } else {
                    System.out.println("== opens " + intent);
                }
            }
            // Each round advances the virtual clock by 100 ms and also sleeps 100 ms of real time,
            // so background threads such as network calls can progress between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            String screen = describe(current);
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
            }
            // Takes the next recorded start; null means nothing opened, and the current screen
            // stays.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        if (activity != null) {
            out.append("   screen ").append(activity.getClass().getSimpleName()).append(activity.isFinishing() ? " (finished)" : "")
                    .append(" title=").append(activity.getTitle()).append(' ').append(texts(activity.getWindow().getDecorView()));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n   dialog ").append(texts(dialog.getWindow().getDecorView()));
        }
        // The latest toast is kept after it would have vanished, so once any toast appears it is
        // part of every later description.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("\n   toast ").append(ShadowToast.getTextOfLatestToast());
        }
        return out.toString();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible view hides its whole subtree, so hidden parts of a screen add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Buttons are TextViews, so their labels are collected too; children are walked
        // depth-first in child order, the order dialogText joins with |.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof WebView) {
            texts.add("web " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
