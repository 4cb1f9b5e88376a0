/*
 * Process-wide shared values. It holds mutable strings that start empty or with a default:
 * location data, OAID, the channel name and the update server address. It also holds fixed integer
 * ids for distribution channels, registration kinds and a few other codes. Only IP and PORT are
 * derived, read from system properties once when the class is initialized.
 */
package org.cocos2dx.javascript;

public class Constant {
    /**
     * 定位数据
     */
    public static  String LOCATION_DATA = "";
    /**
     * oaid数据
     */
    public static  String OAID = "";
    /**
     * 当前渠道标识
     */
    public static String CHANNEL = "iran_melderel";

    /**
     * Each channel id below has a distinct value, but the values are neither contiguous nor in
     * ascending order, so a new id must be checked against the whole list.
     */
    public static final int YYB_WECHAT_9918 = 10; // 应用宝微信渠道
    public static final int YYB_QQ_9918 = 11; // 应用宝Q渠道
    public static final int VIVO_9918 = 12;
    public static final int BAIDU_9918 = 13;
    public static final int HUAWEI_9918 = 14;
    public static final int OPPO_9918 = 15;
    public static final int XIAOMI_9918 = 16;
    public static final int SUNING_9918 = 17;
    public static final int OFFICIAL_WECHAT_9918 = 18;
    public static final int HEISHA_9918 = 19;
    public static final int ROME_9918 = 20;
    public static final int HAOYOU_9918 = 21;
    public static final int CC_9918 = 22;
    public static final int BOBO_9918 = 26;
    public static final int MZW_9918 = 27;
    public static final int JIYUE_9918 = 28;
    public static final int LENOVO_9918 = 31;
    public static final int LEXIN_9918 = 33;

    public static final int HAIWANYOU_9918 = 38;
    public static final int YU360_9918 = 39;
    public static final int JUNZHIDA_9918 = 40;
    public static final int YINIU_9918 = 44;
    public static final int DAQIN_9918 = 45;
    public static final int JIAOHE_9918 = 46;

    public static final int CANLONG_9918 = 49;
    public static final int YAOZHONG_9918 = 56;
    public static final int GUANGHUI_9918 = 57;
    /**
     * Out of order: 55 and then 53 follow 57, so line order does not give numeric order.
     */
    public static final int BIANWANJIA_9918 = 55;
    public static final int YUNYOU_9918 = 53;

    public static final int YUKUAI_9918 = 59;
    public static final int BAOYOU_9918 = 61;
    public static final int JIYUE_GAOBAO_9918 = 62;

    public static final int SIMO_9918 = 64;

    public static final int FENJIN_9918 = 63;

    public static final int K57_9918 = 69;
    public static final int SHOUYOU_9918 = 71;

    public static final int FENGMIAN_9918 = 72;
    public static final int YOUKA_9918 = 73;
    public static final int BENLEI_9918 = 74;
    public static final int TIANQU_9918 = 76;
    public static final int TIANCAN_9918 = 79;
    public static final int TIANJI_9918 = 82;

    public static final int YOUXIYOU_9918 = 85;
    public static final int HTT_9918 = 87;
    public static final int RUNZE_9918 = 89;
    public static final int NIUMA_9918 = 93;
    public static final int YS_9918 = 94;
    public static final int LEQI_9918 = 96;
    public static final int GAMEU8_9918 = 98;
    public static final int HTT_KYZH_9918 = 101;
    public static final int RUILA_9918 = 104;
    public static final int BEIJIXING_9918 = 105;
    public static final int YS_CSD_9918 = 107;
    public static final int BANMA_9918 = 108;

    public static final int JIUYU_9918 = 114;

    public static final int KYZH94W_9918 = 117;
    public static final int SSKJ_9918 = 118;
    public static final int DUODUO_9918 = 122;
    public static final int YOUMI_9918 = 124;
    public static final int YS_WXD_9918 = 131;
    public static final int IRAN_KPOOL_9918 = 133;
    public static final int YS_CSD_2 = 136;
    /**
     * Nothing in this class ties the CHANNEL string to this id; changing one does not change the
     * other.
     */
    public static final int IRAN_MELDEREL_9918 = 138;
    public static final int ZHIYING_9918 = 141;
    public static final int IRAN_SSGAME_9918 = 142;
    /**
     * These five ids (125, 127, 128, 81, 70) fill gaps between earlier values; for example, 81
     * sits between 79 and 82.
     */
    public static final int HTT_CSD = 125;
    public static final int SHUNWANG_9918 = 127;
    public static final int DDSP_9918 = 128;
    public static final int CANLONG_QK = 81;
    public static final int SHUNWANG_CSD = 70;

    /**
     * The update server, from the system properties update.ip and update.port.
     */
    public static String IP = System.getProperty("update.ip", "203.0.113.10");
    /**
     * As with IP, the default is used only when the property is unset. The value stays a String,
     * so numeric use needs parsing.
     */
    public static String PORT = System.getProperty("update.port", "80");

    /**
     * Registration kinds form the range 0 to 2, below the lowest channel id of 10, so the two sets
     * never share a value.
     */
    public static final int VISITOR = 0;         //游客
    public static final int PHONE = 1;     //手机注册
    public static final int ACCOUNT = 2;   //账号注册

    public static final String WX_APPID = "YOUR_WX_APPID";
    /**
     * Neither 100 nor 500 below equals any channel id or registration kind in this class.
     */
    public static final int FACEBOOK = 100;

    public static final int DAYUAN = 500;
}
