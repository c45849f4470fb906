/*
 * User request naming a game and one coupon by string ids, where couponId is the same kind of id
 * that YikeTodayCoupon.getCouponId returns.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class YikeVideoCouponRequestBean extends BaseUserRequestBean {
    private String gameId;
    private String couponId;

    public YikeVideoCouponRequestBean(Context context) {
        super(context);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
