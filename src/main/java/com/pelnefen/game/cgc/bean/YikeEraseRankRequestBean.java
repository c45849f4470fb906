/*
 * User request that carries only the inherited channel, guid and token and adds nothing.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class YikeEraseRankRequestBean extends BaseUserRequestBean {
    public YikeEraseRankRequestBean(Context context) {
        super(context);
    }
}
