/*
 * A capsule of two equal-width text buttons, "more" on the left and close on the right, whose taps
 * go to one listener: the left one to onOpLeftClick and the right one to onOpRightClick. Both
 * buttons are built in the constructor, so hideMoreButton and setMode work at any time after
 * construction. setMode recolours the text and the background together.
 */
package com.pelnefen.app.hull.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The capsule at the top right: "more" on the left, close on the right. Mode 1 is for a light
 * background (dark marks), mode 0 for a dark one.
 */
public class AppOpButton extends LinearLayout {
    /**
     * A tap made before any listener is set is dropped.
     */
    public interface OnOpButtonClickListener {
        void onOpLeftClick();

        void onOpRightClick();
    }

    private TextView mMore;
    private TextView mClose;
    private OnOpButtonClickListener mListener;

    public AppOpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Creation order is layout order: "more" is added first, so it sits left of close.
        mMore = button("···");
        mClose = button("×");
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOpLeftClick();
                }
            }
        });
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOpRightClick();
                }
            }
        });
        // The capsule starts in mode 0, with white marks.
        setMode(0);
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits the row evenly among the visible buttons, so once "more" is
        // GONE, close fills the whole capsule.
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    public void setOnOpButtonClickListener(OnOpButtonClickListener listener) {
        mListener = listener;
    }

    public void hideMoreButton() {
        mMore.setVisibility(GONE);
    }

    public void setMode(int mode) {
        // Only 1 counts as a light background; any other value, for example 2, looks the same as
        // 0.
        int color = mode == 1 ? Color.BLACK : Color.WHITE;
        mMore.setTextColor(color);
        mClose.setTextColor(color);
        setBackgroundColor(mode == 1 ? 0x33FFFFFF : 0x33000000);
    }
}
