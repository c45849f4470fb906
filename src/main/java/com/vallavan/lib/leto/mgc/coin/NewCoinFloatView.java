package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;

/**
 * The coin float of the timer mode for H5 (timer_type 2); it earns as CoinFloatView does.
 */
public class NewCoinFloatView extends CoinFloatView {
    protected NewCoinFloatView(Activity activity) {
        super(activity);
    }

    public static BaseCoinFloat showFloat(Activity activity) {
        return new NewCoinFloatView(activity);
    }
}
