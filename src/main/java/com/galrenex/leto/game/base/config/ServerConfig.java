/*
 * Names the server environment: unknown, test or production.
 */
package com.galrenex.leto.game.base.config;

import android.support.annotation.Keep;

@Keep
public enum ServerConfig {
    UNKNOW,  // 未知
    TEST,    // 测试环境
    NORMAL;  // 正式环境

}
