/*
 * Two callbacks without arguments, one for total coins and one for today's coins.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.support.annotation.Keep;

@Keep
public interface IThirdpartyCoinListener {
    void onTotalCoin();
    void onTodayCoin();
}
