/*
 * User request that carries only the inherited channel, guid and token and adds no field.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class YikeGetCoinOneRecordRequestBean extends BaseUserRequestBean {
    public YikeGetCoinOneRecordRequestBean(Context context) {
        super(context);
    }
}
