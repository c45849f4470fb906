package com.galrenex.leto.game.base.api.adext;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the rendered view of a loaded feed ad.
 */
public class FeedAdView extends FrameLayout {
    public FeedAdView(Context context) {
        super(context);
    }

    public void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
