package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;

import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;

/**
 * The coin float of the timer mode (timer_type 2): a round lasts local_timer_time, and coins are
 * claimed as CoinFloatView claims them, at most local_timer_max_num times (0: no limit).
 */
public class NewCoinFloatView extends CoinFloatView {
    private int _claims = 0;

    protected NewCoinFloatView(Activity activity) {
        super(activity);
    }

    public static BaseCoinFloat showFloat(Activity activity) {
        return new NewCoinFloatView(activity);
    }

    @Override
    protected long getCircleTime() {
        return MGCSharedModel.local_timer_time;
    }

    @Override
    protected void startAccumulateCoin() {
        if (MGCSharedModel.local_timer_max_num > 0 && _claims >= MGCSharedModel.local_timer_max_num) {
            onCoinAccumulated(0);
            return;
        }
        super.startAccumulateCoin();
    }

    @Override
    protected void onCoinAccumulated(int coin) {
        _claims++;
        super.onCoinAccumulated(coin);
    }
}
