package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;

/**
 * The coin float of the coin-earning modes. The tree holds neither its view nor its award flow,
 * so play time is counted as NonCoinFloatView counts it.
 */
public class CoinFloatView {
    public static BaseCoinFloat showFloat(Activity activity) {
        return NonCoinFloatView.showFloat(activity);
    }
}
