/*
 * Hosts one Indicator drawable and keeps its animation running only while the view is attached and
 * shown. The view passes its padded size to the indicator as bounds and draws it in onDraw. It
 * accepts the indicator's invalidations, so each animator update repaints the view.
 */
package com.galrenex.leto.game.base.view.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.view.avi.indicators.BallPulseIndicator;

/**
 * Shows an Indicator, animated while the view is attached and visible.
 */
@Keep
public class AVLoadingIndicatorView extends View {
    private static final String TAG = "AVLoadingIndicatorView";
    /**
     * Prefix added to a simple class name given to setIndicator(String).
     */
    private static final String INDICATOR_PACKAGE = "com.galrenex.leto.game.base.view.avi.indicators.";

    private Indicator mIndicator;
    private int mIndicatorColor = 0xFFFFFFFF;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A default indicator is set at construction, so mIndicator is never null for the other
        // methods.
        setIndicator(new BallPulseIndicator());
    }

    /**
     * @param name a class of the indicators package by simple name, e.g. "BallPulseIndicator", or
     *             a full class name
     */
    public void setIndicator(String name) {
        // Any name with a dot is taken as a full class name; otherwise it is looked up in the
        // indicators package.
        String className = name.contains(".") ? name : INDICATOR_PACKAGE + name;
        try {
            // The class needs a public no-argument constructor. On any failure the error is logged
            // and the current indicator stays.
            setIndicator((Indicator) Class.forName(className).newInstance());
        } catch (Exception e) {
            LetoTrace.e(TAG, "no indicator " + className);
        }
    }

    public void setIndicator(Indicator indicator) {
        // The old indicator is stopped and unhooked so its animators no longer invalidate this
        // view.
        if (mIndicator != null) {
            mIndicator.stop();
            mIndicator.setCallback(null);
        }
        mIndicator = indicator;
        mIndicator.setColor(mIndicatorColor);
        mIndicator.setCallback(this);
        // Before layout the width and height are 0, so these bounds can be empty; onSizeChanged
        // sets them again.
        mIndicator.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        updateAnimation();
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        mIndicator.setColor(color);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // View only redraws for invalidations from drawables it verifies; without this, the
        // indicator's invalidateSelf would be ignored.
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mIndicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mIndicator.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detaching keeps repeating animators from running while the view is off
        // screen.
        mIndicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (mIndicator == null) {
            return;
        }
        // isShown also checks that every ancestor is visible, so hiding a parent stops the
        // animation too.
        if (isAttachedToWindow() && isShown()) {
            mIndicator.start();
            invalidate();
        } else {
            mIndicator.stop();
        }
    }
}
