/*
 * Checks utility classes against the Robolectric application: prompt texts chosen by channel,
 * toast placeholder filling, device identifiers with their channel-dependent IMEI fallback, and
 * the PackageUtil channel checks. Tests change Constant.CHANNEL freely, and tearDown puts back the
 * default channel so later tests are not affected.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.hongchengao.yc9918.yl.R;

import java.lang.reflect.Method;

import org.cocos2dx.javascript.util.DeviceUtils;
import org.cocos2dx.javascript.util.PackageUtil;
import org.cocos2dx.javascript.util.TipJson;
import org.cocos2dx.javascript.util.ToastUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 (prompt texts) and 16 (toasts, device identity, channel checks). */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Constant.CHANNEL = "iran_melderel";
    }

    @Test
    public void tipJsonReadsAll24TextsFromTheIranSectionForIranChannelsElseZh() throws Exception {
        Constant.CHANNEL = "xiaomi";
        // Under a non-Iran channel the texts come from the Chinese section.
        assertEquals("更新", new TipJson(app).getUpdate());
        Constant.CHANNEL = "iran_kpool";
        TipJson tips = new TipJson(app);
        assertEquals("Version 1.0.1 is available. Update now?", String.format(tips.getUpdate_content(), "1.0.1"));
        int texts = 0;
        // Counts public String getters by reflection, so adding or removing a text getter changes
        // the expected 24, and an empty text fails with the getter's name.
        for (Method getter : TipJson.class.getMethods()) {
            if (getter.getName().startsWith("get") && getter.getReturnType() == String.class) {
                assertFalse(getter.getName(), ((String) getter.invoke(tips)).isEmpty());
                texts++;
            }
        }
        assertEquals(24, texts);
    }

    @Test
    public void toastsFillEachPlaceholderInTurnAndReadResourcesThroughTheApplication() {
        assertTrue(app instanceof BaseApplication);
        ToastUtil.show(app, "a#s#b#s#c", 1);
        // #s# markers take arguments in order; a marker with no argument left becomes empty,
        // giving a1bc, and surplus arguments such as 3 are dropped.
        assertEquals("a1bc", ShadowToast.getTextOfLatestToast());
        ToastUtil.show(app, "x#s#y#s#", 1, 2, 3);
        assertEquals("x1y2", ShadowToast.getTextOfLatestToast());
        // The overload without a Context gets resources through the application, which is why the
        // app must be a BaseApplication.
        ToastUtil.show(R.string.net_error);
        assertEquals(app.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        ToastUtil.showAnother(app, R.string.pay);
        assertEquals("Pay", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imeiFallsBackToTheDeviceCodeExceptOnOfficialSwAndZhongYou() {
        String code = DeviceUtils.getDeviceCode(app);
        // The device code is 32 lowercase hex digits and differs from the device id, and without
        // the phone permission getIMEI returns it.
        assertTrue(code.matches("[0-9a-f]{32}"));
        assertNotEquals(code, DeviceUtils.getDeviceId(app));
        assertEquals(code, DeviceUtils.getIMEI(app, 0));
        // These two channels get an empty string instead of the fallback.
        for (String channel : new String[]{"official_sw", "h5_zhongyou_csd"}) {
            Constant.CHANNEL = channel;
            assertEquals("", DeviceUtils.getIMEI(app, 0));
        }
        // The last channel from the loop is still set here; with the permission granted, getIMEI
        // returns the slot's IMEI, and an unset slot such as 5 gives an empty string.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "861234567890123");
        assertEquals("861234567890123", DeviceUtils.getIMEI(app, 0));
        assertEquals("", DeviceUtils.getIMEI(app, 5));
        assertEquals(android.provider.Settings.Secure.getString(app.getContentResolver(), "android_id"), DeviceUtils.getAndroidId(app));
        assertEquals(app.getPackageName(), DeviceUtils.getAppProcessName(app));
    }

    @Test
    public void channelChecksMatchPartsOfTheChannelButZhongYouAndSsgameExactly() {
        Constant.CHANNEL = "official_bd";
        assertTrue(PackageUtil.isOfficial() && PackageUtil.isOfficialBD() && PackageUtil.isStrictChannel());
        // isIran matches part of the channel, so a suffix still counts, while isIranSsgame and
        // isH5ZhongYouCSD need the exact channel name.
        Constant.CHANNEL = "iran_ssgame_2";
        assertTrue(PackageUtil.isIran());
        assertFalse(PackageUtil.isIranSsgame());
        Constant.CHANNEL = "h5_zhongyou_csd_2";
        assertFalse(PackageUtil.isH5ZhongYouCSD());
    }
}
