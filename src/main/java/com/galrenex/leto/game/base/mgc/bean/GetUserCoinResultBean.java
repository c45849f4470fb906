/*
 * The user's coin balance figures, as read-only ints, plus a sample instance for testing.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class GetUserCoinResultBean {
    private int coins;
    private int today_coins;
    private int history_coins;
    private int receivable_coins;
    private int today_receivable_coin;
    private int video_max_num;

    public int getCoins() {
        return coins;
    }

    public int getToday_coins() {
        return today_coins;
    }

    public int getHistory_coins() {
        return history_coins;
    }

    public int getReceivable_coins() {
        return receivable_coins;
    }

    public int getToday_receivable_coin() {
        return today_receivable_coin;
    }

    public int getVideo_max_num() {
        return video_max_num;
    }

    /**
     * Fixed sample values for Constant.FAKE_DATA.
     */
    public static GetUserCoinResultBean debugFakeData() {
        // Only coins, today_coins and history_coins are set; receivable_coins,
        // today_receivable_coin and video_max_num stay at the int default 0.
        GetUserCoinResultBean resultBean = new GetUserCoinResultBean();
        resultBean.coins = 1000;
        resultBean.today_coins = 100;
        resultBean.history_coins = 1000;
        return resultBean;
    }
}
