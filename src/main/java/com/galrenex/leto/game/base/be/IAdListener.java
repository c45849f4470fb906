/*
 * Lifecycle callbacks for an ad, each carrying the ad id; onFailed adds an error message and
 * onAdLoaded a status.
 */
package com.galrenex.leto.game.base.be;

import android.support.annotation.Keep;

@Keep
public interface IAdListener {
    void onPresent(String adId);

    void onClick(String adId);

    void onDismissed(String adId);

    void onStimulateSuccess(String adId);

    void onFailed(String adId, String error);

    void onAdLoaded(String adId, int status);
}
