/*
 * Callback through which a buy button passes its recharge offer onward.
 */
package com.pelnefen.game.cgc.holder;

import com.pelnefen.game.cgc.bean.YikeRechargeItem;

public interface IBuyButtonListener {
    void startPayment(YikeRechargeItem item);
}
