/*
 * An empty fragment with a factory method; WithdrawHistoryFragmentV2 uses one for each history
 * tab.
 */
package com.galrenex.leto.game.base.mgc;

import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

public class WithdrawSubHistoryFragment extends Fragment {
    @Keep
    public static WithdrawSubHistoryFragment create() {
        return new WithdrawSubHistoryFragment();
    }
}
