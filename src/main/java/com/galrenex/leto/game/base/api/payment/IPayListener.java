/*
 * Callback for a payment order's outcome: success, failure or cancellation with an error, or an
 * APK download.
 */
package com.galrenex.leto.game.base.api.payment;

import android.support.annotation.Keep;

@Keep
public interface IPayListener {
    void paySuccess(String orderId, float price);
    void payFail(String orderId, float price, boolean cancel, String error);
    void downloadApk(String orderId);
}
