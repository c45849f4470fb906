package com.galrenex.leto.game.base.mgc;

import android.support.annotation.Keep;

/**
 * The withdraw screen of MGCSharedModel.withdrawV2 mode; it works as WithdrawFragment does.
 */
public class WithdrawFragmentV2 extends WithdrawFragment {
    @Keep
    public static WithdrawFragmentV2 create() {
        return new WithdrawFragmentV2();
    }
}
