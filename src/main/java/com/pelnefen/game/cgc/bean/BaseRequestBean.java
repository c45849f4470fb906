package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.utils.BaseAppUtil;

/**
 * Fields every Yike request carries: the channel of the host app.
 */
@Keep
public class BaseRequestBean {
    private String channelId;

    public BaseRequestBean(Context context) {
        channelId = BaseAppUtil.getChannelID(context);
    }
}
