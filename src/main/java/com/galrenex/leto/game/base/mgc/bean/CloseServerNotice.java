package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

/**
 * 关闭服务器图文公告, kept from the coin config.
 */
@Keep
public class CloseServerNotice {
}
