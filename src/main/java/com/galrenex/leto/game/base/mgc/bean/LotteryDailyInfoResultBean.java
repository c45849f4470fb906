/*
 * Daily lottery counts: the maximum allowed and the number done, both read-only ints.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class LotteryDailyInfoResultBean {
    private int max_times;
    private int done_times;

    public int getMax_times() {
        return max_times;
    }

    public int getDone_times() {
        return done_times;
    }
}
