/*
 * Holds the shared numeric and string codes used across the ad layer: ad source selectors,
 * platform identifiers in string and integer form, ad types, integral-wall scenes and task states,
 * app task states, error codes and click actions. None of it has behaviour, since consumers
 * compare against these values. Changing any number or string therefore changes how stored or
 * received codes are read. Several groups reuse the same small integers, so a value has meaning
 * only together with the group it came from.
 */
package com.galrenex.leto.game.base.be;

import android.graphics.Point;
import android.support.annotation.Keep;

import java.util.Arrays;
import java.util.List;

@Keep
public class AdConst {

    public static final String AD_DEFAULT_APPID = "1";
    public static final String AD_DEFAULT_POSID = "1";

    /**
     * Selects which ad source to use, from 0 to 8. The TM and MGC integral walls each have a plain
     * value and a mix value.
     */
    public static final int AD_USE_DEFAULT = 0;
    public static final int AD_USE_SDK = 1;
    public static final int AD_USE_API = 2;
    public static final int AD_USE_TM = 3;
    public static final int AD_USE_TM_INTEGRALWALL = 4;
    public static final int AD_USE_TM_INTEGRALWALL_MIX = 5;
    public static final int AD_USE_MGC_INTEGRALWALL = 6;
    public static final int AD_USE_MGC_INTEGRALWALL_MIX = 7;
    public static final int AD_USE_MGC_PUSH_APP = 8;

    /**
     * Records where a delivered ad came from. Keep these apart from the AD_USE_* values: 2 means
     * SDK here but API there.
     */
    public static final int AD_FROM_API = 1;
    public static final int AD_FROM_SDK = 2;
    public static final int AD_FROM_DEFAULT = 3;
    public static final int AD_FROM_TM = 4;
    public static final int AD_FROM_TM_INTEGRALWALL = 5;

    /**
     * Operation codes for reporting: 1 for a show, 2 for a click.
     */
    public static final int AD_OP_SHOW = 1;
    public static final int AD_OP_CLICK = 2;

    /**
     * Preload switch, where 0 turns preloading off and 1 turns it on.
     */
    public static final int AD_PRELOAD_UNENABLE = 0;
    public static final int AD_PRELOAD_ENABLE = 1;

    public static final int AD_DEFAULT_ORIGIN = 0;

    /**
     * Point fields are public and mutable, so this shared instance must be treated as read-only.
     * It holds x = 640 and y = 438.
     */
    public static final Point NATIVE_RENDER_FEED_SIZE = new Point(640, 438);

    /**
     * App task progress runs from unknown (0) to finished (5). Values 1 to 4 match
     * INTEGRALWALL_STATUS_* one for one.
     */
    public static final int APP_STATUS_UNKNOW = 0;
    public static final int APP_STATUS_DOWNLOAD = 1;
    public static final int APP_STATUS_INSTALL = 2;
    public static final int APP_STATUS_OPEN = 3;
    public static final int APP_STATUS_GET_AWARD = 4;
    public static final int APP_STATUS_FINISH = 5;

    public static final int APP_TYPE_NORMAL = 1;
    public static final int APP_TYPE_SKIP_INSTALL = 2;

    /**
     * Video formats
     */
    public static final int VIDEO_FORMAT_VAST = 1;
    public static final int VIDEO_FORMAT_NORMAL = 2;



    /**
     * Fixed-size lists from Arrays.asList, so add or remove throws UnsupportedOperationException.
     * Each entry matches an AD_PLATFORM_STR_* value exactly, and the API and SDK lists share no
     * name.
     */
    public static final List<String> AD_PLATFORMS_API = Arrays.asList("adview", "yike", "hongyiapi", "juliangapi", "shandianhezi");
    public static final List<String> AD_PLATFORMS_SDK = Arrays.asList("gdt", "toutiao",
            "baidu", "inmobi", "applovin", "xiaomi", "huawei", "oppo", "vivo", "muzhiwan", "lenovo", "admob", "ironsource", "unity", "mopub",
            "reaper", "fengfei", "tm", "integralwall", "integralwallmix", "juliang", "mgc_ad",
            "meizu", "shandianhezisdk", "hongyisdk");
    /**
     * Platform names as strings. mgcintegralwall, mgcintegralwallmix, topon and default appear in
     * neither list above.
     */
    public static final String AD_PLATFORM_STR_MUZHIWAN = "muzhiwan";
    public static final String AD_PLATFORM_STR_MEIZU = "meizu";
    public static final String AD_PLATFORM_STR_GDT = "gdt";
    public static final String AD_PLATFORM_STR_TOUTIAO = "toutiao";
    public static final String AD_PLATFORM_STR_BAIDU = "baidu";
    public static final String AD_PLATFORM_STR_INMOBI = "inmobi";
    public static final String AD_PLATFORM_STR_ADVIEW = "adview";
    public static final String AD_PLATFORM_STR_APPLOVIN = "applovin";
    public static final String AD_PLATFORM_STR_XIAOMI = "xiaomi";    //小米商店
    public static final String AD_PLATFORM_STR_HUAWEI = "huawei";
    public static final String AD_PLATFORM_STR_OPPO = "oppo";
    public static final String AD_PLATFORM_STR_VIVO = "vivo";
    public static final String AD_PLATFORM_STR_LENOVO = "lenovo";
    public static final String AD_PLATFORM_STR_ADMOB = "admob";
    public static final String AD_PLATFORM_STR_IRONSOURCE = "ironsource";
    public static final String AD_PLATFORM_STR_UNITY = "unity";
    public static final String AD_PLATFORM_STR_MOPUB = "mopub";
    public static final String AD_PLATFORM_STR_REAPER = "reaper";
    public static final String AD_PLATFORM_STR_LIGHTNINGBOX = "shandianhezi";
    public static final String AD_PLATFORM_STR_LIGHTNINGBOX_SDK = "shandianhezisdk";
    public static final String AD_PLATFORM_STR_YIKE = "yike";
    public static final String AD_PLATFORM_STR_FENGFEI = "fengfei";
    public static final String AD_PLATFORM_STR_TM = "tm";
    public static final String AD_PLATFORM_STR_TM_INTEGRALWALL = "integralwall";
    public static final String AD_PLATFORM_STR_TM_INTEGRALWALL_MIX = "integralwallmix";
    public static final String AD_PLATFORM_STR_MGC_INTEGRALWALL = "mgcintegralwall";
    public static final String AD_PLATFORM_STR_MGC_INTEGRALWALL_MIX = "mgcintegralwallmix";
    public static final String AD_PLATFORM_STR_JULIANG = "juliang";
    public static final String AD_PLATFORM_STR_JOOMOB = "juliangapi";
    public static final String AD_PLATFORM_DEFAULT = "default";
    public static final String AD_PLATFORM_STR_PUSH_APP = "mgc_ad";
    public static final String AD_PLATFORM_STR_HYTECH_SDK = "hongyisdk";
    public static final String AD_PLATFORM_STR_HYTECH = "hongyiapi";
    public static final String AD_PLATFORM_STR_TOP_ON = "topon";

    /**
     * Integer platform ids are declared out of order and skip 14 to 18, 26 and 28. Only some
     * string platforms have an integer counterpart; meizu and admob, for example, have none.
     */
    public static final int AD_PLATFORM_GDT = 2;
    public static final int AD_PLATFORM_TOUTIAO = 3;
    public static final int AD_PLATFORM_BAIDU = 4;
    public static final int AD_PLATFORM_INMOBI = 5;
    public static final int AD_PLATFORM_ADVIEW = 1;
    public static final int AD_PLATFORM_APPLOVIN = 6;
    public static final int AD_PLATFORM_XIAOMI = 7;
    public static final int AD_PLATFORM_HUAWEI = 8;
    public static final int AD_PLATFORM_OPPO = 9;
    public static final int AD_PLATFORM_VIVO = 10;
    public static final int AD_PLATFORM_REAPER = 12;
    public static final int AD_PLATFORM_TM = 13;
    public static final int AD_PLATFORM_YIKE = 11;
    public static final int AD_PLATFORM_FENGFEI = 23;
    public static final int AD_PLATFORM_TM_INTEGRALWALL = 19;
    public static final int AD_PLATFORM_TM_INTEGRALWALL_MIX = 20;
    public static final int AD_PLATFORM_MGC_INTEGRALWALL = 21;
    public static final int AD_PLATFORM_MGC_INTEGRALWALL_MIX = 22;
    public static final int AD_PLATFORM_JULIANG = 24;
    public static final int AD_PLATFORM_JOOMOB = 25;
    public static final int AD_PLATFORM_HYTECH = 29;
    public static final int AD_PLATFORM_PUSH_APP = 27;

    public static final int AD_STRATEGY_API_SDK_DEFAULT = 2;
    public static final int AD_STRATEGY_SDK_OR_API = 1;

    /**
     * Ad type codes are not contiguous: they are 0, 1, 4, 5, 11 and 12, with splash (4) declared
     * after video (5).
     */
    public static final int AD_TYPE_BANNER = 0;
    public static final int AD_TYPE_INTERSTITIAL = 1;
    public static final int AD_TYPE_VIDEO = 5;
    public static final int AD_TYPE_SPLASH = 4;
    public static final int AD_TYPE_VIDEO_HORIZONTAL = 11;
    public static final int AD_TYPE_FEED = 12;


    /**
     * The GDT and Toutiao adapter names are the same strings as AD_PLATFORM_STR_GDT and
     * AD_PLATFORM_STR_TOUTIAO. The type values tell an sdk adapter from an api adapter.
     */
    public static final String YIKE_AD_ADAPTER_SDK_GDT = "gdt";
    public static final String YIKE_AD_ADAPTER_SDK_TOUTIAO = "toutiao";
    public static final String YIKE_AD_ADAPTER_TYPE_SDK = "sdk";
    public static final String YIKE_AD_ADAPTER_TYPE_API = "api";

    public static final int INTEGRAL = 1;
    public static final int INTEGRAL_AWARD = 2;
    public static final int INTEGRAL_MIX = 3;

    /**
     * Scenes in which the integral wall is opened, numbered 1 to 4.
     */
    public static final int INTEGRALWALL_SCENE_SIGN_IN = 1;
    public static final int INTEGRALWALL_SCENE_GAME_EXiT = 2;
    public static final int INTEGRALWALL_SCENE_HIGH_COIN_TASK = 3;
    public static final int INTEGRALWALL_SCENE_GAME_INNER = 4;

    public static final int INTEGRALWALL_STATUS_DOWNLOAD = 1; //任务激活，下载
    public static final int INTEGRALWALL_STATUS_INSTALL = 2;//任务激活，安装
    public static final int INTEGRALWALL_STATUS_OPEN = 3; //任务激活，打开
    public static final int INTEGRALWALL_STATUS_GET_AWARD = 4;//任务完成，领奖

    /**
     * The combined kind 3, video plus download, equals 1 | 2, the OR of the two single kinds.
     */
    public static final int INTEGRALWALL_MIX_TYPE_UNKNOW = 0;
    public static final int INTEGRALWALL_MIX_TYPE_VIDEO = 1;
    public static final int INTEGRALWALL_MIX_TYPE_DOWNLOAD = 2;
    public static final int INTEGRALWALL_MIX_TYPE_VIDEO_DOWNLOAD = 3;

    /**
     * -1 is the catch-all error code, and the two specific failures use 1004 and 1005.
     */
    public static final int AD_ERROR_UNKNOWN = -1;
    public static final int AD_ERROR_NO_SUITABLE_AD = 1004;
    public static final int AD_ERROR_INVALID_RESPONSE = 1005;

    //ad action

    public static final int AD_ACTION_BROWSER = 1;  //浏览器网页
    /**
     * Click actions run from 1 to 7, with the browser action (1) declared just above.
     */
    public static final int AD_ACTION_DOWNLOAD = 2; //下载
    public static final int AD_ACTION_MAP_LOCATION = 3; //地图位置
    public static final int AD_ACTION_SMS = 4;  //短信
    public static final int AD_ACTION_EMAIL = 5; //电子邮件
    public static final int AD_ACTION_PHONE = 6; //拨打电话
    public static final int AD_ACTION_VIDEO = 7; //视频
}
