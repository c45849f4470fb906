/*
 * Holder with public fields only; resultMessage is a CharSequence, so it can carry styled text.
 */
package com.pelnefen.game.cgc.model;

import com.pelnefen.game.cgc.bean.YikeTodayCoupon;

import java.util.List;

/**
 * What the challenge result view shows.
 */
public class ChallengeResult {
    public String appId;
    public int score;
    public List<PlayerResult> playerResults;
    public CharSequence resultMessage;
    public List<YikeTodayCoupon> todayCoupons;
}
