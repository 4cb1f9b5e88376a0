/*
 * Helpers shared by the Robolectric tests: a mock update server wired into Constant, polling of
 * the main looper until a condition holds, reading started intents and the latest dialog, clicking
 * text links, making an intent resolvable and catching System.exit. Most of them read
 * Robolectric's recorded state, and each call that takes a started intent consumes it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.security.Permission;
import org.cocos2dx.javascript.util.TipJson;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests share: the update server, waiting on the main looper, started screens, dialogs. */
public final class Support {

    /** A mock update server that Constant points at; tip.json is read anew for the test's channel. */
    static MockWebServer updateServer() {
        // Clearing the cached instance makes the next use reread the texts for the channel the
        // test sets.
        TipJson.instance = null;
        MockWebServer server = new MockWebServer();
        Constant.IP = "127.0.0.1";
        // getPort starts the server on a free local port, and that port goes into Constant so the
        // app's requests reach the server.
        Constant.PORT = String.valueOf(server.getPort());
        return server;
    }

    /**
     * Builds the update-check answer: update(2, false, "") yields versionCode 2, version "1.0.2"
     * and forceUpdate false. extra is pasted right after the forceUpdate value, so it must begin
     * with a comma.
     */
    static String update(int versionCode, boolean force, String extra) {
        return "{\"statusCode\":0,\"data\":{\"versionCode\":" + versionCode + ",\"version\":\"1.0." + versionCode
                + "\",\"forceUpdate\":" + force + extra + "}}";
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper is idled before every check so that callbacks posted by background
            // threads run, and the 10 ms sleep gives those threads real time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met in the last round
            // still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next activity that opens. */
    static Intent awaitStarted() {
        // A one-element array lets the lambda keep the intent it pulled, since each poll consumes
        // what it finds.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    static String awaitStartedClass() {
        return awaitStarted().getComponent().getClassName();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText() {
        return String.join("|", Start.texts(dialog().getWindow().getDecorView()));
    }

    /**
     * The text must be Spannable and hold a ClickableSpan covering offset at; otherwise the cast
     * or the [0] index throws.
     */
    static void clickSpan(TextView view, int at) {
        ((Spannable) view.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    /** Lets the intent resolve, as an installed app that handles it would. */
    static void handles(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        // Registers the ResolveInfo for this exact intent, so package-manager lookups for it find
        // the made-up other.app handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Asserts that the action ends the process (System.exit). */
    static void assertExits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission check lets setSecurityManager and other calls go on, while
            // only exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
            // Reached only if run returned without an exit; a SecurityException from checkExit
            // skips it, and finally restores the earlier manager either way.
            fail("the process did not end");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
    }
}
