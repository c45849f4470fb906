/*
 * Read-only view of a feed ad's content: image, texts, button label, app figures, logo, and an
 * interaction type taken from the constants below, with -1 for unknown.
 */
package com.galrenex.leto.game.base.be;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

@Keep
public interface FeedAdModel {
    int INTERACTION_UNKNOWN = -1;
    int INTERACTION_BROWSER = 2;
    int INTERACTION_LANDING_PAGE = 3;
    int INTERACTION_DOWNLOAD = 4;
    int INTERACTION_CALL = 5;

    String getImageUrl();
    String getTitle();
    String getDescription();
    String getButtonText();
    int getAppScore();
    int getAppCommentNum();
    int getAppSize();
    int getInteractionType();
    Bitmap getAdLogo();
}
