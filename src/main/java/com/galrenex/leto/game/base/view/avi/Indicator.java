/*
 * Base class for animated loading drawables: a subclass supplies one frame's drawing and its
 * animators, and the animators' listeners change subclass state and call invalidateSelf. This
 * class owns the shared paint, creates the animators on the first start, and starts or ends them
 * as one group.
 */
package com.galrenex.leto.game.base.view.avi;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * An animated loading drawable: subclasses draw one frame with the paint and make the animators
 * that move it.
 */
@Keep
public abstract class Indicator extends Drawable implements Animatable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until the first start; after that, the same list is reused by every start and stop.
     */
    private ArrayList<ValueAnimator> mAnimators;

    public Indicator() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, mPaint);
    }

    @Override
    public void start() {
        if (mAnimators == null) {
            mAnimators = onCreateAnimators();
        }
        // If any animator has already started, nothing is restarted, so repeated start calls do
        // not reset the motion.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (mAnimators == null) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            // end jumps each animator to its final value, so a stopped indicator shows its end
            // frame.
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        if (mAnimators == null) {
            return false;
        }
        for (ValueAnimator animator : mAnimators) {
            // isStarted is also true during a start delay, so a staggered group counts as running
            // at once.
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, since subclasses change the paint's alpha while drawing.
        return PixelFormat.TRANSLUCENT;
    }
}
