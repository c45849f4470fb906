package com.galrenex.leto.game.base.view.avi.indicators;

import android.animation.ValueAnimator;

/**
 * Writes the animated scale of one ball of a BallPulseIndicator and redraws it.
 */
public class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final BallPulseIndicator mIndicator;
    private final int mIndex;

    public PulseUpdateListener(BallPulseIndicator indicator, int index) {
        mIndicator = indicator;
        mIndex = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mIndicator.scaleFloats[mIndex] = (float) animation.getAnimatedValue();
        mIndicator.invalidateSelf();
    }
}
