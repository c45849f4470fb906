/*
 * Holds integer codes, a token string, a duration and two small enums shared across the SDK,
 * grouped by prefix: event results, SDK types, package sources, access modes, on/off feature flags
 * and app classification codes.
 */
package com.galrenex.leto.game.base;

import android.support.annotation.Keep;

@Keep
public class LetoConst {
    /**
     * The three EVENT_* codes 0, 1 and 2 are distinct, so a single int can carry the result kind.
     */
    public static final int EVENT_SUCCESS = 0;
    public static final int EVENT_FAIL = 1;
    public static final int EVENT_INFO = 2;
    public static final int SDK_TYPE_DEFAULT = 1;
    public static final int SDK_TYPE_OVERSEAS = 2;

    public static final String SDK_OPEN_TOKEN = "YOUR_SDK_OPEN_TOKEN";

    public static final int REQUEST_CODE_PAGE_RESULT = 48;

    /**
     * 缓存
     */
    public static final int PACKAGE_TYPE_CACHE = 1;
    /**
     * 下载
     */
    public static final int PACKAGE_TYPE_DNOWLOAD = 2;
    /**
     * 额外包
     */
    public static final int PACKAGE_TYPE_UPDATE = 3;
    /**
     * 未知
     */
    public static final int PACKAGE_TYPE_UNKNOW = 0;

    public enum SyncAccount {
        LOCAL, SERVER, ALL
    }

    /**
     * 10 * 60 * 1000 = 600000 milliseconds; the product is computed in int, where it fits easily,
     * and is then widened to long.
     */
    public static final long WITHDRAW_PLAY_DURATION = 10 * 60 * 1000;//10mins

    public enum DataAccess {
        SECRET,
        UNSECRET,
    }

    public static final int SDK_LOCK_SCREEN = 2;

    /**
     * 接入模式：完整版
     */
    public static final int SDK_MODE_FULL = 0;
    /**
     * 接入模式：广告版
     */
    public static final int SDK_MODE_AD = 1;

    public static final int OPEN = 1;

    /**
     * The enabled/disabled pairs use 1 and 2, so neither one matches 0, the default value of an
     * unset int field.
     */
    public static final int MORE_ENABLED = 1;
    public static final int MORE_DISABLED = 2;
    public static final int GUESS_YOU_LIKE_ENABLED = 1;
    public static final int GUESS_YOU_LIKE_DISABLED = 2;
    public static final int AD_ENABLED = 1;
    public static final int AD_DISABLED = 2;

    /**
     * The APP_CLASSIFY codes in this class are 7 and 10 through 16, and each value is distinct.
     */
    public static final int APP_CLASSIFY_H5_NOVEL = 10;
    /**
     * 网页游戏：URL
     */
    public static final int APP_CLASSIFY_H5_GAME_URL = 11;
    public static final int APP_CLASSIFY_H5_GAME = 12;

    /**
     * 猎豹H5游戏类型
     */
    public static final int LETO_THIRD_GAME_LIEBAO = 1;
    /**
     * 猎豹H5游戏类型：URL
     */
    public static final int APP_CLASSIFY_LIEBAO_H5_GAME_URL = 13;
    /**
     * 微框架H5游戏中心
     */
    public static final int APP_CLASSIFY_PP_GAMECENTER = 14;
    /**
     * 微框架H5游戏
     */
    public static final int APP_CLASSIFY_PP_GAME = 15;

    /**
     * 微框架小程序
     */
    public static final int APP_CLASSIFY_MINI_APP = 16;
    /**
     * 游戏中心游戏
     */
    public static final int APP_CLASSIFY_MINI_GAME = 7;
}
