package com.galrenex.leto.game.base.view.tablayout.listener;

import android.support.annotation.Keep;

@Keep
public interface OnTabSelectListener {
    void onTabSelect(int position);

    /**
     * The tab tapped is the current one already.
     */
    void onTabReselect(int position);
}
