/*
 * Callbacks for when a feed ad is shown and when it is clicked.
 */
package com.galrenex.leto.game.base.be;

import android.support.annotation.Keep;

@Keep
public interface IFeedAdInteractionListener {

    void onFeedAdShow();

    void onFeedAdClicked();
}
