/*
 * User request to buy one recharge offer, named by the same typeId and type pair that
 * YikeRechargeItem exposes through its getters.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class YikeRechargeRequestBean extends BaseUserRequestBean {
    private int typeId;
    private String type;

    public YikeRechargeRequestBean(Context context) {
        super(context);
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
