/*
 * Keeps a view's click listener and clickable flag in step with one enabled switch.
 */
package com.pelnefen.app.engine.nativeview;

import android.view.View;

/**
 * Passes a native view's clicks to its listener only while clicks are enabled.
 */
public class ClickHelper {
    /**
     * Writing this field directly changes nothing on the view; only setClickEnabled applies it.
     */
    public boolean clickEnabled;
    private View mView;
    private View.OnClickListener mListener;

    public ClickHelper(View view) {
        mView = view;
    }

    public boolean isClickable() {
        return clickEnabled;
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
        mView.setOnClickListener(enabled ? mListener : null);
        mView.setClickable(enabled);
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
        // Re-applies the current switch, so a new listener is attached only while clicks are
        // enabled.
        setClickEnabled(clickEnabled);
    }
}
