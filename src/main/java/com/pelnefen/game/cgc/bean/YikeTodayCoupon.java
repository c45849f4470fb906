package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

/**
 * One of today's coupons; recently = won in the last challenge, video = a video can enlarge it.
 */
@Keep
public class YikeTodayCoupon {
    private String couponId;
    private int couponSize;
    private boolean recently;
    private boolean video;

    public String getCouponId() {
        return couponId;
    }

    public int getCouponSize() {
        return couponSize;
    }

    public boolean isRecently() {
        return recently;
    }

    public boolean isVideo() {
        return video;
    }
}
