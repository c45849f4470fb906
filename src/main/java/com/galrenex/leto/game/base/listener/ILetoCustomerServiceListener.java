/*
 * Single callback invoked to start customer service.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

@Keep
public interface ILetoCustomerServiceListener {


    /**
     * 客服回调
     */
    void onCall();
}
