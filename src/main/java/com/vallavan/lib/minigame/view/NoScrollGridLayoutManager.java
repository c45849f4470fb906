/*
 * A GridLayoutManager whose scrolling can be switched off with one flag, checked on every
 * canScroll query.
 */
package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that can be kept from scrolling, for grids nested in a scrolling list.
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {
    private boolean _scrollEnabled = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        _scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both directions need the flag and the grid's own answer, so a vertical grid still never
        // scrolls horizontally with the flag on.
        return _scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return _scrollEnabled && super.canScrollHorizontally();
    }
}
