/*
 * Holds only compile-time constants: string keys, string values with a dotted action-like form,
 * and small int codes for use elsewhere; nothing here computes anything. Any lookup made with
 * these keys matches on the exact string value, so a writer and a reader agree only if both use
 * the same constant or the identical literal. Several constants share a value and act as aliases.
 * Error codes are strings while request and pay codes are ints.
 */
package com.galrenex.leto.game.base.utils;

import android.support.annotation.Keep;

/**
 * 常量类
 */
@Keep
public class IntentConstant {
    /**
     * APK下载地址
     */
    public static final String APK_URL = "apk_url";
    /**
     * 游戏名称
     */
    public static final String GAME_NAME = "game_name";
    /**
     * 游戏配置信息
     */
    public static final String APP_CONFIG = "app_config";
    /**
     * 应用key
     */
    public static final String APP_ID = "app_id";
    /**
     * 授权应用key
     */
    public static final String SRC_APP_ID = "src_app_id";
    /**
     * 授权应用path
     */
    public static final String SRC_APP_PATH = "src_app_path";
    /**
     * 应用path
     */
    public static final String APP_PATH = "app_path";
    public static final String COMPACT = "compact";
    /**
     * 是否加载进度条
     */
    public static final String SHOW_LOADING = "show_loading";
    /**
     * 广告配置
     */
    public static final String AD_CONFIG = "ad_config";
    public static final String AWARD_COIN = "award_coin";
    /**
     * The value is upper case, unlike most keys here; keys compare case-sensitively, so a
     * lower-case literal elsewhere would not match it.
     */
    public static final String APP_TYPE = "APP_TYPE";
    /**
     * 请求广告的ID
     */
    public static final String AD_PLATFORM_ID = "ad_platform_id";
    /**
     * The value "is_direct_start" differs from DIRECT_START's "direct_start", so these are two
     * separate keys despite the similar names.
     */
    public static final String IS_DIRECTE_START = "is_direct_start";
    public static final String MODEL = "model";
    /**
     * 客户端key
     */
    public static final String CLIENT_KEY = "client_key";
    /**
     * 游戏列表id
     */
    public static final String LIST_ID = "lid";
    /**
     * 类型id
     */
    public static final String TYPE_ID = "tid";

    //error code

    public static final String CODE_RSA_KEY_ERROR = "1001";
    public static final String SHOW_TASK = "show_task_list";
    public static final String SHOW_LOTTERY = "show_lottery";
    /**
     * Error codes are strings, so compare them with equals against a string such as "511", not
     * with an int.
     */
    public static final String CODE_SESSION_ERROR = "511";
    /**
     * 用户已经存在
     */
    public static final String CODE_USER_EXIST_ERROR = "510";
    /**
     * These two ints are only values; REQUEST_TYPE below is a separate string key, and nothing in
     * this class ties the two together.
     */
    public static final int REQUEST_TYPE_GET = 1;
    public static final int REQUEST_TYPE_POST = 2;
    public static final String REQUEST_TYPE = "REQUEST_TYPE";
    public static final String ORIENTATION_TYPE = "ORIENTATION_TYPE";
    /**
     * "appconfig" here and APP_CONFIG's "app_config" differ by an underscore, so they address
     * different entries.
     */
    public static final String EXTRA_APPCONFIG = "appconfig";
    /**退出小游戏 */
    public static final String ACTION_EXIT_GAME = "com.galrenex.exit.game";
    /**游戏盒*/
    public static final String ACTION_LETO_GAME = "com.galrenex.leto.game";
    public static final String ACTION_MORE_GAME = "com.galrenex.more.game";
    /**
     * Despite the ACTION_ prefix, the value is a plain key without the dotted form of the
     * neighbouring action strings.
     */
    public static final String ACTION_APP_ORIENTATION = "app_orientation";
    public static final String ACTION_LETO_GAMEBOX_10 = "com.galrenex.leto.gamebox_10";
    public static final String GAME_ICON = "game_icon";
    public static final String CUSTOM_URL = "c_url";
    /**
     * LID and TID repeat the values of LIST_ID and TYPE_ID, so each pair is interchangeable;
     * changing one value without the other would split code that uses different names for the same
     * entry.
     */
    public static final String LID = "lid";
    public static final String TID = "tid";
    public static final String SPLASH_URL = "splash_url";
    public static final String PACKAGE_NAME = "package_name";
    public static final String PAY_PARAM = "pay_params";
    public static final String IS_KP_AD = "is_kp_ad";
    public static final String GAME_BEAN = "game_bean";
    public static final String MGC_AD_BEAN = "mgc_ad_bean";
    public static final String EXTEND_INFO = "extend_info";
    public static final String GAME_EXTEND_INFO = "game_extend_info";
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_MSG = "share_msg";
    public static final String SHARE_TYPE = "share_type";
    public static final String SCENE = "scene";
    public static final String WINDOW_TYPE = "window_type";
    public static final String CS_WECHAT = "cs_wechat";
    public static final String SKIP_VIDEO_AD_NUM = "skip_video_ad_num";
    /**
     * "show_kp" differs from IS_KP_AD's "is_kp_ad", so these are distinct keys.
     */
    public static final String SHOW_KP_AD = "show_kp";
    public static final String SHOW_FEED_AD = "show_feed_ad";
    public static final String THIRD_USER_ID = "third_user_id";
    public static final String THIRD_USER_TOKEN = "third_user_token";
    public static final String DIRECT_START = "direct_start";
    public static final String IS_STANDALONE = "is_standalone_game";
    public static final String IS_COLLECT = "is_collect";

    public static final String GAME_CENTER_POS_ID = "game_center_pos_id";//游戏中心ID
    public static final String INSERT_FOOTER = "insert_game_center_footer";

    public static final String INIT_CAT_INDEX = "init_cat_index";
    public static final String IS_GAME_CENTER = "is_game_center";
    public static final String IS_CPS_GAME = "is_cps_game";
    public static final String GAME_UPDATE = "game_update";
    public static final String IS_MORE = "is_more";
    public static final String MORE_POSITION = "more_btn_pos";
    public static final String SRC_MORE_POSITION = "src_more_btn_pos";
    public static final String IS_DRAWCASH = "is_drawcash";
    /**
     * The key text is "is_big_name"; code that writes or reads this entry with a literal must use
     * exactly that string, not one derived from the constant's name.
     */
    public static final String IS_BIG_GAME = "is_big_name";
    public static final String MODIFY_TITLE = "modify_title";
    public static final String FAVORITE_TAB_INDEX = "favorite_tab";
    public static final String DATA_TYPE = "dt";
    public static final String LIST_TYPE = "lt";
    /**
     * 1-->无状态、无标题,2--->无状态、有标题
     */
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    /**
     * The TYPE_* ints supply the values 1 to 4 for the TYPE key; only 1 and 2 are described in the
     * comment on TYPE.
     */
    public static final int TYPE_NO_STATUS_NO_TITLE = 1;
    public static final int TYPE_NO_STATUS_TITLE = 2;
    public static final int TYPE_STATUS_NO_TITLE = 3;
    public static final int TYPE_STATUS_TITLE = 4;
    public static final String URL = "url";
    public static final String TITLE_BAR_BG = "title_bg";

    /**
     * Pay result codes are negative ints, so zero or any positive code matches neither of them.
     */
    public static final int CODE_PAY_FAIL = -1;
    public static final int CODE_PAY_CANCEL = -2;
    public static final String SEP_MARGIN_LEFT = "sep_margin_left";
    public static final String SEP_MARGIN_RIGHT = "sep_margin_right";
    public static final String ENABLE_RECOMMEND = "enable_recommend";
    public static final String PACKAGE_TYPE = "package_type";
    public static final String USER_ID = "user_id";
    /**
     * "titleName" uses camel case, while TITLE is "title"; they are separate keys.
     */
    public static final String TITLE_NAME = "titleName";
    public static final String SHOW_TITLE_BAR = "show_title_bar";

    public static final String  SRC_IN_GAME_BOX="src_in_game_box";
}
