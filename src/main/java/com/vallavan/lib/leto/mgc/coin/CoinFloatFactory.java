/*
 * Chooses which coin float to create for an activity. Coin mode is on only when
 * MGCSharedModel.initOK is set and the coin flag for that kind of page is enabled: coinEnabled for
 * games, coinEnabledH5 for H5. timer_type 2 selects NewCoinFloatView, any other value selects
 * CoinFloatView, and without coin mode NonCoinFloatView is used.
 */
package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;

import com.vallavan.lib.leto.main.LetoActivity;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;

public class CoinFloatFactory {
    public static BaseCoinFloat showFloat(Activity activity) {
        // A LetoActivity counts as a game; any other activity is treated as H5.
        boolean isGame = activity instanceof LetoActivity;
        boolean isH5 = !isGame;
        boolean enabled = MGCSharedModel.initOK && ((isGame && MGCSharedModel.coinEnabled) || (isH5 && MGCSharedModel.coinEnabledH5));
        if (enabled) {
            if (MGCSharedModel.timer_type == 2) {
                return NewCoinFloatView.showFloat(activity);
            } else {
                return CoinFloatView.showFloat(activity);
            }
        } else {
            return NonCoinFloatView.showFloat(activity);
        }
    }

    /**
     * Same choice, but the caller states whether the page is H5 instead of it being inferred from
     * the activity's class.
     */
    public static BaseCoinFloat showFloat(Activity activity, boolean isH5) {
        boolean enabled = MGCSharedModel.initOK && ((isH5 && MGCSharedModel.coinEnabledH5) || (!isH5 && MGCSharedModel.coinEnabled));
        if (enabled) {
            if (MGCSharedModel.timer_type == 2) {
                return NewCoinFloatView.showFloat(activity);
            } else {
                return CoinFloatView.showFloat(activity);
            }
        } else {
            return NonCoinFloatView.showFloat(activity);
        }
    }


}
