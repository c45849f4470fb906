/*
 * Reply holding today's coupons as a list of YikeTodayCoupon entries.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class YikeTodayCouponResultBean {
    private List<YikeTodayCoupon> todayCoupons;

    public List<YikeTodayCoupon> getTodayCoupons() {
        return todayCoupons;
    }
}
