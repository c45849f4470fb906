/*
 * Collects error codes as strings, grouped by the comments above each group. The fields are public
 * static but not final, so any code can reassign a code at run time. Compare codes with equals,
 * not ==.
 */
package com.galrenex.leto.game.base.bean;

public class LetoError {
    public static String UNKNOW_EXCEPTION = "10000";
    public static String CONTEXT_NULL = "10001";
    public static String NO_DATA = "10003";
    public static String DATA_PARSE_ERROR = "10004";

    // 配置拉取失败
    public static String GET_APP_CONFIG_ERROR = "1002";

    // 提现
    public static String MGC_COIN_LIMIT = "12001";

    // 同步数据
    public static String SYNC_ACCOUNT_GUID_NULL = "11001";

    //获取游戏信息异常
    public static String GET_GAME_INFO_IS_NULL = "14001";
    public static String GET_GAME_INFO_EXCEPTIOIN = "14002";
}
