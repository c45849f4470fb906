package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

/**
 * Read from the WHITE_LIST cache file by GameUtil.loadWhiteList.
 */
@Keep
public class WhiteListBean {
}
