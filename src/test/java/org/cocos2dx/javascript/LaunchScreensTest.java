/*
 * Exercises the launch path from the splash and loading screens to the game. It covers the
 * privacy-policy dialog and its links, the stored agreement, per-channel icons and routing, the 2
 * s splash delay, the phone-state permission request and the notification entry point. Each test
 * points the update check at a fresh mock server through Support and sets a default channel, then
 * starts screens with Robolectric and advances the main looper's virtual clock with idle to fire
 * delayed tasks. An agreement saved through SPUtils carries over to later launches in the same
 * test, so the order of launches inside a test matters.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.hongchengao.yc9918.yl.R;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.cocos2dx.javascript.util.SPUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 1 (Iran launch), 4 (splash screens), 5 (LoadingActivity's channels), 6 (notification), 7 (web). */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest {
    /**
     * The Robolectric application, used for the package manager, stored preferences and permission
     * grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() {
        Constant.CHANNEL = "iran_melderel";
        // Each test gets its own server, and tearDown shuts it down.
        server = updateServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void idle(long millis) {
        // Advances the main looper's virtual clock, running every task due within that span
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void iranLaunchShowsThePolicyFirstAndRemembersTheAgreement() {
        // The answer is queued before the screen starts, since the launch itself makes the update
        // check.
        server.enqueue(new MockResponse().setBody("{\"statusCode\":1}"));
        Activity activity = Robolectric.buildActivity(IranSplashActivity.class).setup().get();
        assertEquals(R.mipmap.ic_iran_launcher, shadowOf(((ImageView) activity.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // Offset 99 falls inside a clickable span of the dialog text; clicking it opens the
        // bundled policy page, passed as the url extra.
        clickSpan(dialog().findViewById(R.id.text), 99);
        assertEquals("file:///android_asset/policy.html", nextStarted().getStringExtra("url"));
        dialog().findViewById(R.id.agree).performClick();
        assertTrue(SPUtils.getInstance().isAgreePolicy(app));
        // Agreeing both stores the agreement and continues the launch, which ends in the game once
        // the update check has answered.
        assertEquals(AppActivity.class.getName(), awaitStartedClass());

        Constant.CHANNEL = "iran_ssgame";
        server.enqueue(new MockResponse().setBody("{\"statusCode\":1}"));
        activity = Robolectric.buildActivity(IranSplashActivity.class).setup().get();
        assertEquals(R.mipmap.ic_iran_ssgame_launcher, shadowOf(((ImageView) activity.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // The agreement saved above is still stored, so this second launch skips the policy
        // dialog.
        assertFalse(dialog().isShowing());
        idle(1900);
        // The request count is read at 1900 ms, before the launch's 2 s delay runs out; the next
        // 100 ms completes the delay and the game opens.
        assertEquals(1, server.getRequestCount());
        idle(100);
        assertEquals(AppActivity.class.getName(), awaitStartedClass());
    }

    @Test
    public void withoutAVersionCodeIranLaunchShowsTheError() {
        SPUtils.getInstance().isAgreePolicy(app, true);
        // A version code of 0 makes the launch show the read-error dialog after its delay without
        // ever contacting the update server.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Robolectric.buildActivity(IranSplashActivity.class).setup();
        idle(2000);
        assertEquals("Notice|Cannot read the app data|Close", dialogText());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void splashScreensOpenLoadingAfterTwoSecondsAndFinishWhenNotTheTaskRoot() {
        for (Class<? extends Activity> screen : List.of(BanmaSplashActivity.class, CCLauncherActivity.class,
                LexinSplashActivity.class, WelcomeActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            idle(1900);
            assertNull(nextStarted());
            idle(100);
            // At 2000 ms each splash hands over to LoadingActivity and finishes itself.
            assertEquals(LoadingActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(activity.isFinishing());

            ActivityController<? extends Activity> second = Robolectric.buildActivity(screen);
            // buildActivity only instantiates the activity, so the task-root flag can be set
            // before onCreate, where an instance that is not the task root finishes at once.
            shadowOf(second.get()).setIsTaskRoot(false);
            assertTrue(second.create().get().isFinishing());
        }
    }

    @Test
    public void loadingAsksXiaomiToAgreeWithTwoLinksAndSendsBaiduStraightToTheGame() {
        Constant.CHANNEL = "xiaomi";
        Robolectric.buildActivity(LoadingActivity.class).setup();
        TextView text = dialog().findViewById(R.id.text);
        // Offsets 39 and 46 lie in the two clickable spans, and each span opens WebActivity with
        // its own title extra.
        clickSpan(text, 39);
        Intent privacy = nextStarted();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        clickSpan(text, 46);
        assertEquals("用户协议", nextStarted().getStringExtra("title"));
        dialog().findViewById(R.id.agree).performClick();
        assertTrue(SPUtils.getInstance().isAgreePolicy(app));

        Constant.CHANNEL = "baidu";
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Three seconds cover this screen's delay, and the game opens without any request reaching
        // the update server.
        idle(3000);
        assertEquals(AppActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void officialBdAsksForThePhoneStateAndADenialShowsThePermissionDialog() {
        Constant.CHANNEL = "official_bd";
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        dialog().findViewById(R.id.agree).performClick();
        // Agreeing triggers the phone-state permission request under request code 1024.
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A result of -1 equals PackageManager.PERMISSION_DENIED, which brings up the explanatory
        // alert; buttons -1 and -2 are AlertDialog's positive and negative buttons.
        activity.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("温馨提示", shown.getTitle().toString());
        assertEquals("去设置", ShadowAlertDialog.getLatestAlertDialog().getButton(-1).getText().toString());
        assertEquals("进入游戏", ShadowAlertDialog.getLatestAlertDialog().getButton(-2).getText().toString());
    }

    @Test
    public void zhongYouWithThePermissionOpensItsPageInTheWebScreen() {
        Constant.CHANNEL = "h5_zhongyou_csd";
        // The permission is granted beforehand, so the screen moves on to the web page without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        idle(3000);
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The started intent is reused to build WebActivity, with the title the screen should show
        // added to it.
        Activity page = Robolectric.buildActivity(WebActivity.class, web.putExtra("title", "ZhongYou")).setup().get();
        assertEquals("ZhongYou", page.getTitle().toString());
        // Start.texts reports a WebView as "web" plus its last loaded URL, so this checks which
        // page the screen loaded.
        assertTrue(Start.texts(page.getWindow().getDecorView()).contains("web http://www.baidu.com"));
    }

    @Test
    public void aNotificationClickLogsTheBodyAndOpensLoadingOrWelcome() {
        Intent click = new Intent(app, NotifyLauncherActivity.class).putExtra("body", "hello");
        Robolectric.buildActivity(NotifyLauncherActivity.class, click).setup();
        // Log messages are matched exactly, so the body extra must be logged as "body: hello".
        assertTrue(ShadowLog.getLogsForTag("NotifyLauncherActivity").stream().anyMatch(l -> l.msg.equals("body: hello")));
        assertEquals(LoadingActivity.class.getName(), nextStarted().getComponent().getClassName());
        Constant.CHANNEL = "baidu";
        Robolectric.buildActivity(NotifyLauncherActivity.class, click).setup();
        // The same notification intent under another channel opens WelcomeActivity instead of
        // LoadingActivity.
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
