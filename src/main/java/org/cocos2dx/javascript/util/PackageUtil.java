/*
 * Classifies the build's channel by testing Constant.CHANNEL. Most checks are case-sensitive
 * substring matches. isH5ZhongYouCSD and isIranSsgame require the exact string instead. Because
 * the substring tests overlap, "official_bd" satisfies isOfficial, isOfficialBD and so
 * isStrictChannel, and "iran_ssgame" satisfies both isIran and isIranSsgame.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;

import org.cocos2dx.javascript.Constant;

public class PackageUtil {

    public static boolean isXiaomi(){
        String channel = Constant.CHANNEL;
        // indexOf >= 0 means the text appears anywhere in the channel, so "xiaomi_2" matches.
        // "Xiaomi" does not match, because the test is case-sensitive.
        return channel.indexOf("xiaomi") >= 0;
    }

    public static boolean isHuawei(){
        String channel = Constant.CHANNEL;
        return channel.indexOf("huawei") >= 0;
    }

    public static boolean isOppo(){
        String channel = Constant.CHANNEL;
        return channel.indexOf("oppo") >= 0;
    }

    public static boolean isVivo(){
        String channel = Constant.CHANNEL;
        return channel.indexOf("vivo") >= 0;
    }

    public static boolean isYunyou(){
        String channel = Constant.CHANNEL;
        return channel.indexOf("yunyou") >= 0;
    }

    public static boolean isSuning(){
        String channel = Constant.CHANNEL;
        return channel.indexOf("suning") >= 0;
    }

    public static boolean isCC(){
        String channel = Constant.CHANNEL;
        return channel.indexOf("chongchong") >= 0;
    }

    public static boolean isOfficial(){
        String channel = Constant.CHANNEL;
        return channel.indexOf("official") >= 0;
    }

    /**
     * True when any of the xiaomi, baidu, huawei or official_bd checks passes. For example,
     * "baidu_a" gives true through isBaidu.
     */
    public static boolean isStrictChannel(){return isXiaomi()||isBaidu()||isHuawei()||isOfficialBD();}

    public static boolean isBaidu(){
        String channel = Constant.CHANNEL;
        return channel.indexOf("baidu") >= 0;
    }

    /**
     * The context is not read. The result depends only on whether "yyb" appears in the channel.
     */
    public static boolean isYYB(Context context){
        String channel = Constant.CHANNEL;
        return channel.indexOf("yyb") >= 0;
    }

    public static boolean isOfficialBD(){
        return Constant.CHANNEL.indexOf("official_bd")>=0;
    }

    public static boolean isOfficialSW(){
        return Constant.CHANNEL.indexOf("official_sw")>=0;
    }

    public static boolean isH5ZhongYouCSD(){
        // equals requires the whole channel to match, so "h5_zhongyou_csd2" is false.
        return Constant.CHANNEL.equals("h5_zhongyou_csd");
    }

    public static boolean isIran(){return Constant.CHANNEL.contains("iran");}

    /**
     * This needs an exact match, while isIran above accepts any channel containing "iran".
     */
    public static boolean isIranSsgame(){return Constant.CHANNEL.equals("iran_ssgame");}
}
