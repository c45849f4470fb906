/*
 * Reply that splits recharge offers into a hot list, a limits list and one preferential item. The
 * getters hand out the stored lists themselves, not copies.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class YikeGetRechargeListResultBean {
    private List<YikeRechargeItem> hot;
    private YikeRechargeItem preferential;
    private List<YikeRechargeItem> limits;

    public List<YikeRechargeItem> getHot() {
        return hot;
    }

    public YikeRechargeItem getPreferential() {
        return preferential;
    }

    public List<YikeRechargeItem> getLimits() {
        return limits;
    }
}
