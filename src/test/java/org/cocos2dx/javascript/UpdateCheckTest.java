/*
 * Tests the update check and the upgrade it leads to on both IranSplashActivity and
 * LoadingActivity. check queues the server's answer, launches a screen and advances past its
 * delay; prompt uses check with a newer version and waits for the update dialog, and irUpgrade
 * goes on to press Update on the Iran screen. Results are read as started activities, dialog text,
 * toasts, the downloaded file and the requests the mock server recorded.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hongchengao.yc9918.yl.R;

import java.io.File;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import org.cocos2dx.javascript.util.SPUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2 (update check) and job 3 (upgrade), in IranSplashActivity and LoadingActivity. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private MockWebServer server;

    @Before
    public void setUp() {
        Constant.CHANNEL = "iran_melderel";
        server = updateServer();
        // The agreement is stored first; without it the launch would show the policy dialog and
        // never reach the update check.
        SPUtils.getInstance().isAgreePolicy(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Starts the screen with the server's answer; it asks after its 2 or 3 s delay. */
    private Activity check(Class<? extends Activity> screen, MockResponse answer) {
        // Clears the latest-dialog record so that dialog() cannot return one left from a previous
        // launch in the same test.
        ShadowDialog.reset();
        server.enqueue(answer);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Three seconds of virtual time cover either screen's delay, after which the request goes
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private Activity prompt(Class<? extends Activity> screen, boolean force, String extra) {
        Activity activity = check(screen, new MockResponse().setBody(update(2, force, extra)));
        // The answer arrives off the main thread, so this polls until the CommonDialog is actually
        // showing.
        waitUntil(() -> dialog() instanceof CommonDialog && dialog().isShowing());
        return activity;
    }

    @Test
    public void anAnswerWithoutANewerVersionStartsTheGame() throws Exception {
        // The same version 1, an error status, a non-JSON body and a dropped connection must each
        // lead straight to the game; with two screens that makes eight launches.
        MockResponse[] answers = {new MockResponse().setBody(update(1, false, "")),
                new MockResponse().setBody("{\"statusCode\":500}"), new MockResponse().setBody("<html>"),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)};
        for (Class<? extends Activity> screen : java.util.List.of(IranSplashActivity.class, LoadingActivity.class)) {
            for (MockResponse answer : answers) {
                check(screen, answer);
                assertEquals(AppActivity.class.getName(), awaitStartedClass());
            }
        }
        // takeRequest returns the first recorded request, showing the form the check posts: device
        // type, channel, and the app's own version 1.0.0 and code 1.
        okhttp3.mockwebserver.RecordedRequest request = server.takeRequest();
        assertEquals("/version/updateItem", request.getPath());
        assertEquals("deviceType=0&channel=iran_melderel&version=1.0.0&versionCode=1", request.getBody().readUtf8());
    }

    @Test
    public void aNewerVersionPromptsAndCancelStartsTheGameButCloseOfAForcedOneEndsTheApp() {
        for (Class<? extends Activity> screen : java.util.List.of(IranSplashActivity.class, LoadingActivity.class)) {
            prompt(screen, false, "");
            // Version 1.0.2 comes from update(2, ...); a prompt that is not forced offers Cancel,
            // which starts the game.
            assertEquals("Game update|Version 1.0.2 is available. Update now?|Cancel|Update", dialogText());
            dialog().findViewById(R.id.negtive).performClick();
            assertEquals(AppActivity.class.getName(), awaitStartedClass());

            prompt(screen, true, "");
            assertEquals("Game update|Version 1.0.2 is available. Update now?|Close|Update", dialogText());
            // A forced update labels the button Close, and pressing it must end the process.
            assertExits(() -> dialog().findViewById(R.id.negtive).performClick());
        }
    }

    private Activity irUpgrade(String extra) {
        Activity activity = prompt(IranSplashActivity.class, false, extra);
        dialog().findViewById(R.id.positive).performClick();
        return activity;
    }

    @Test
    public void iranUpgradeTriesMarketThenBrowserThenTheDownloadUrlElseSaysWhy() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.hongchengao.yc9918.yl"))
                .setPackage("ir.mservices.market");
        // The market intent targets the store package, and handles makes it resolvable so that it
        // can be started.
        handles(market);
        irUpgrade(",\"appstore\":true,\"intent\":\"ir.mservices.market\"");
        assertTrue(nextStarted().filterEquals(market));

        irUpgrade(",\"appstore\":true,\"h5\":true,\"downloadwebsite\":\"https://site.example\"");
        // With no store to resolve, the failure names the store even though an h5 address is also
        // given.
        assertEquals("Notice|Update failed: No app store found|Close", dialogText());
        irUpgrade(",\"h5\":true,\"downloadwebsite\":\"https://site.example\"");
        // Only the browser message is checked, with any Close label removed from the joined text.
        assertEquals("Notice|Update failed: No browser found", dialogText().replace("|Close", ""));
        irUpgrade("");
        assertEquals("Notice|Update failed: No update information available|Close", dialogText());

        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dl.example/game.apk"));
        handles(browser);
        // A downloadUrl with a resolvable browser intent opens the URL directly.
        irUpgrade(",\"downloadUrl\":\"https://dl.example/game.apk\"");
        assertTrue(nextStarted().filterEquals(browser));
    }

    @Test
    public void loadingDownloadsWithProgressThenInstallsAfterTheUnknownSourcesScreen() {
        Activity activity = prompt(LoadingActivity.class, false, ",\"downloadUrl\":\"" + server.url("/game.apk") + "\"");
        // 20000 zero bytes, throttled to 4096 bytes per 100 ms, take about half a second, long
        // enough to see progress between 0 and 20000.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20_000]))
                .throttleBody(4096, 100, java.util.concurrent.TimeUnit.MILLISECONDS));
        dialog().findViewById(R.id.positive).performClick();
        ProgressBar progress = dialog().findViewById(R.id.progress);
        // The bar's maximum is the response length, 20000, so partial progress shows that the
        // download is reported as it goes.
        waitUntil(() -> progress.getMax() == 20_000 && progress.getProgress() > 0 && progress.getProgress() < 20_000);
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null && progress.getProgress() == 20_000);
        // The file lands as update.apk in the app's external files directory, with every byte.
        assertEquals(20_000, new File(activity.getExternalFilesDir(null), "update.apk").length());

        ShadowActivity.IntentForResult unknownSources = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.intent.getAction());
        // The unknown-sources settings screen is opened for a result under code 1001, and feeding
        // RESULT_OK back continues to the install intent.
        assertEquals(1001, unknownSources.requestCode);
        shadow.receiveResult(unknownSources.intent, Activity.RESULT_OK, null);
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("update.apk"));
    }

    @Test
    public void aFailedDownloadOffersARetryAndNoRouteStartsTheGame() {
        prompt(LoadingActivity.class, false, ",\"downloadUrl\":\"" + server.url("/game.apk") + "\"");
        // Two 404 answers are queued, one for the download and one for the retry, so the server
        // sees three requests counting the update check.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));
        dialog().findViewById(R.id.positive).performClick();
        waitUntil(() -> dialog() instanceof DownloadDialog && dialog().findViewById(R.id.retry).isShown());
        assertEquals("下载失败", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
        ((Button) dialog().findViewById(R.id.retry)).performClick();
        waitUntil(() -> server.getRequestCount() == 3);

        prompt(LoadingActivity.class, false, "");
        dialog().findViewById(R.id.positive).performClick();
        // Without a downloadUrl the update has no route, so a toast shows and the game starts.
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        assertEquals(AppActivity.class.getName(), awaitStartedClass());
    }
}
