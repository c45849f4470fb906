package com.vallavan.lib.leto.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Target of an ObjectAnimator's "translationY": moves a view by its top margin, so that it slides
 * within its parent's layout.
 */
public class MarginLayoutAnimator {
    private View _view;
    private ViewGroup.MarginLayoutParams _lp;

    public MarginLayoutAnimator(View view, ViewGroup.MarginLayoutParams lp) {
        _view = view;
        _lp = lp;
    }

    public void setTranslationY(float y) {
        _lp.topMargin = (int) y;
        _view.setLayoutParams(_lp);
    }
}
