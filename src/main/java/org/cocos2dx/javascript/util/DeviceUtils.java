/*
 * Builds device identifiers from three parts: the Android ID, Build.SERIAL and a UUID derived from
 * Build field lengths. The parts are joined with '|' and hashed through MD5Utils. getDeviceId and
 * getDeviceCode share this concatenation, but only getDeviceId adds a fixed suffix before hashing,
 * so their results differ. getIMEI reads an IMEI per SIM slot by a path that depends on the API
 * level. If no IMEI comes back, it uses getDeviceCode instead, except on channels that PackageUtil
 * marks as official_sw or h5_zhongyou_csd. It can also find the current process name.
 */
package org.cocos2dx.javascript.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * getDeviceId reads this as a cache. When it is non-null, that value is returned without
     * rebuilding anything.
     */
    private static String deveiceId;

    /**
     * 获取设备ID
     * deveiceId = MD5(AndroidId|SERIAL|UUID + "of1001")
     *
     * @param context 上下文
     * @return String
     */
    public static String getDeviceId(Context context) {
        // A cached value skips the rebuild entirely.
        if (null != deveiceId) {
            return deveiceId;
        }
        StringBuilder sb = new StringBuilder();
        String android_id = getAndroidId(context);
        String serial = getSERIAL();
        // getDeviceUUID returns "" on failure, so replace never sees null. Removing the four
        // hyphens leaves 32 hex characters.
        String uuid = getDeviceUUID().replace("-", "");

        // Each part is added only when it is non-empty, and the Android ID and serial each get a
        // trailing '|'. For example, ID "abc", an empty serial and UUID "u1" give "abc|u1".
        if (android_id != null && android_id.length() > 0) {
            sb.append(android_id).append("|");
        }
        if (serial != null && serial.length() > 0) {
            sb.append(serial).append("|");
        }
        if (uuid != null && uuid.length() > 0) {
            sb.append(uuid);
        }
        // The fixed suffix goes after all the parts. That makes this hash differ from
        // getDeviceCode for the same inputs.
        return MD5Utils.stringToMD5(sb.append("of1001").toString());
    }

    public static String getDeviceCode(Context context){
        StringBuilder sb = new StringBuilder();
        String android_id = getAndroidId(context);
        String serial = getSERIAL();
        String uuid = getDeviceUUID().replace("-", "");

        if (android_id != null && android_id.length() > 0) {
            sb.append(android_id).append("|");
        }
        if (serial != null && serial.length() > 0) {
            sb.append(serial).append("|");
        }
        if (uuid != null && uuid.length() > 0) {
            sb.append(uuid);
        }
        // This is the same string as getDeviceId builds but without the suffix. It is recomputed
        // on every call, with no caching.
        return MD5Utils.stringToMD5(sb.toString());
    }

    private static String getPackageName(Context context) {
        String packageName = null;
        AppInfo appInfo = AppUtils.getAppInfo(context);
        if (appInfo != null) {
            packageName = appInfo.getPack();
        }
        return packageName;
    }

    private static String getDeviceUUID() {
        String uuid = "";
        try {
            // Appends one digit per Build field, taken as its length mod 10, after a fixed prefix.
            // For example, a BOARD length of 12 adds "2". The result is stable for a given device
            // build.
            String uuidtxt = "3883756"+Build.BOARD.length()%10+ Build.BRAND.length()%10+Build.DEVICE.length()%10+
                    Build.HARDWARE.length()%10+Build.ID.length()%10+Build.MODEL.length()%10+Build.PRODUCT.length()%10+
                    Build.SERIAL.length()%10;

            // The most significant bits come from the digit string's hash and the least
            // significant bits from SERIAL's hash. Each int is widened to a long, so the same
            // Build values always give the same UUID.
            UUID deviceUuid = new UUID(uuidtxt.hashCode(), Build.SERIAL.hashCode());
            uuid = deviceUuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuid;
    }

    private static byte[] getHashByString(String info) {
        try {
            // Returns the SHA1 digest of the UTF-8 bytes. Any exception gives a zero-length array
            // instead.
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.reset();
            digest.update(info.getBytes("UTF-8"));
            return digest.digest();
        } catch (Exception e) {
            return "".getBytes();
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte to 0–255, which stops toHexString from
            // producing a long negative form. A single digit gets a leading zero, so 0x0A becomes
            // "0a" and later "0A" after uppercasing.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * 获取IMEI
     * 注意申请 READ_PHONE_STATE 权限
     *
     * @param context 上下文
     * @return String
     */
    @SuppressLint({"MissingPermission"})
    public static String getIMEI(Context context, int position) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // On API 26 and later, getImei(slot) is called directly. On API 23–25, only the IMEI
            // read goes through reflection. Below API 23, getPhoneCount is reflected too. In every
            // case the slot must be below the phone count, or imei stays "".
            if (Build.VERSION.SDK_INT >= 26) {
                if (tm.getPhoneCount() > position) {
                    imei = tm.getImei(position);
                }
            }else if(Build.VERSION.SDK_INT >= 23){
                if(tm.getPhoneCount()>position){
                    imei = getImeiInvoke(context, position);
                }
            }else {
                int phoneCount = (Integer)tm.getClass().getMethod("getPhoneCount").invoke(tm);
                if (phoneCount > position) {
                    imei = getImeiInvoke(context, position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty IMEI is replaced by getDeviceCode on every channel except official_sw and
        // h5_zhongyou_csd, where the result stays "".
        if(TextUtils.isEmpty(imei)){
            if(!PackageUtil.isOfficialSW()&&!PackageUtil.isH5ZhongYouCSD()){
                imei = getDeviceCode(context);
                LogUtils.e(TAG,"imei is null，set imei = DeviceCode");
            } else {
                imei = "";
            }
        }
        return imei;
    }

    private static String getImeiInvoke(Context context, int position) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Looks up getImei(int) by reflection and returns "" on any failure, including when
            // the method is absent.
            Method m = tm.getClass().getMethod("getImei", new Class[]{Integer.TYPE});
            return (String)m.invoke(tm, position);
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 获取 Android_ID
     *
     * @return
     */
    public static String getAndroidId(Context context) {
        String android_id = "";
        try {
            // Any exception leaves the result as "".
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return android_id;
    }

    /**
     * 获取SERIAL
     *
     * @return
     */
    private static String getSERIAL() {
        String serial = "";
        try {
            serial = android.os.Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    public static String getAppProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有应用
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and in that case "" is returned.
        if (infos == null)
            return "";
        // The current process is the entry whose pid equals this process's pid. If none matches,
        // the result is "".
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid)//得到当前应用
                return info.processName;//返回进程名
        }
        return "";
    }
}
