package com.galrenex.leto.game.base.mgc;

import android.support.annotation.Keep;

/**
 * The exchange screen (coin exchange type 2): the same balance, points and submission to the
 * withdraw server as WithdrawFragment.
 */
public class ExchangeFragment extends WithdrawFragment {
    @Keep
    public static ExchangeFragment create() {
        return new ExchangeFragment();
    }
}
