/*
 * Mintage outcome carrying a coin amount, 0 until set, beside the inherited error fields.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.support.annotation.Keep;

@Keep
public class MintageResult extends ThirdpartyResult {
    private int _coin = 0;

    public int getCoin() {
        return _coin;
    }

    public void setCoin(int coin) {
        this._coin = coin;
    }
}
