/*
 * Drives AppActivity's static entry points that the game script calls (login, logout, role report,
 * pay and exit) under Robolectric, and checks their effects through captured logs, started
 * intents, toasts and dialogs. Before each test, setUp fixes the channel and brings a fresh
 * AppActivity to the resumed state, so the static calls have a live activity to act on. Log checks
 * go through logs, which first runs pending main-looper work, because the bridge and sign-in
 * messages are posted rather than written at once.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

import com.valnonor.sdk.ui.PayActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8-10 and 12-14: the game's static calls through IranMelderelUtils and the SDK. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    /**
     * Controller of the activity built in setUp; tests drive its lifecycle through it and read
     * started intents from its activity.
     */
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() {
        // The channel is set before the activity is built, so its creation already sees this
        // channel.
        Constant.CHANNEL = "iran_melderel";
        game = Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static List<String> logs(String tag) {
        // Runs posted main-looper tasks first, so messages queued by the call just made are in the
        // log before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Messages come back in logging order and accumulate over the test, which is why the
        // logout check reads index 1 after the login script at index 0.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void loginHandsTheGuestToTheScriptAndLogoutReportsAnAccountChange() {
        AppActivity.login();
        String script = logs("Cocos2dxJavascriptJavaBridge").get(0);
        assertTrue(script, script.startsWith("window.onThirdLoginCallBack(138, \"{\\\"loginType\\\":138,"));
        assertTrue(script, script.contains("guest_"));

        AppActivity.logout();
        assertEquals("window.onBaiduChangeAccount(true)", logs("Cocos2dxJavascriptJavaBridge").get(1));
    }

    @Test
    public void theRoleReportReachesTheSignInServiceUnlessAKeyIsMissing() {
        AppActivity.reportRoleInfo("{\"uid\":\"u1\",\"nickName\":\"Hero\"}");
        AppActivity.reportRoleInfo("{\"uid\":\"u1\",\"nickName\":\"Hero\",\"level\":\"7\"}");
        // The first report lacks the level key and logs nothing; only the second yields an entry,
        // and its last two values, 1 and main, are not in the JSON, so they come from the code
        // under test.
        assertEquals(List.of("role [u1, Hero, 7, 1, main]"), logs("SignInService"));
    }

    @Test
    public void payNeedsTheStoreAndOpensThePurchaseScreenWithEveryExtra() {
        String pay = "{\"price\":\"12000\",\"productId\":\"gems\",\"productName\":\"Gems\",\"orderId\":\"o-1\"}";
        AppActivity.pay(pay, "{\"uid\":\"u1\"}");
        // Without the store package installed, pay only shows a toast and starts no screen.
        assertEquals("Please install Myket to pay", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game.get()).getNextStartedActivity());

        PackageInfo store = new PackageInfo();
        store.packageName = "ir.mservices.market";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        // With the store present, a role JSON without a uid still starts nothing.
        AppActivity.pay(pay, "{}");
        assertNull(shadowOf(game.get()).getNextStartedActivity());
        AppActivity.pay(pay, "{\"uid\":\"u1\"}");
        Intent screen = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), screen.getComponent().getClassName());
        // The joined extras trace the mapping: productId and productName pass through, the product
        // name also fills productdesc, the uid becomes roleid, serverid is 1, the callback URL is
        // an empty string and orderId lands in attach.
        assertEquals("gems|Gems|u1|1|Gems||o-1", String.join("|", screen.getStringExtra("productId"),
                screen.getStringExtra("productname"), screen.getStringExtra("roleid"), screen.getStringExtra("serverid"),
                screen.getStringExtra("productdesc"), screen.getStringExtra("fcallbackurl"), screen.getStringExtra("attach")));
        // The price string "12000" arrives as the double 12000.0, and discount is 1.0 although the
        // pay JSON gives none.
        assertEquals(12000.0, screen.getDoubleExtra("money", 0), 0);
        assertEquals(1.0, screen.getDoubleExtra("discount", 0), 0);
    }

    @Test
    public void restartResumesTheSessionAndExitAsksThenEndsTheGameOnYes() {
        // Pausing, stopping and restarting drives onRestart, which must log a resumed entry for
        // the sign-in service.
        game.pause().stop().restart();
        assertTrue(logs("SignInService").get(0).startsWith("resumed"));

        AppActivity.exit();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit the game?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the looper is idled before checking that the
        // activity finishes and the process was killed.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = game.get();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
