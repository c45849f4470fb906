/*
 * Draws three dots in a row and, while loading, lights them in turn. A runnable that reposts
 * itself advances the active index every 300 ms.
 */
package com.pelnefen.app.hull.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots lit one after another while the mini-program loads.
 */
public class AppDotView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 lights no dot; the tick cycles through 0, 1 and 2.
     */
    private int mActive = -1;
    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mActive = (mActive + 1) % 3;
            invalidate();
            postDelayed(this, 300);
        }
    };

    public AppDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        // Any pending tick is removed first, so a second start does not run two chains at double
        // speed.
        removeCallbacks(mTick);
        post(mTick);
    }

    public void stopLoading() {
        removeCallbacks(mTick);
        mActive = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 120 x 40 view the radius is min(20, 10) = 10 and the centres sit at 20, 60 and
        // 100. The row spans 10 radii, so it fits the width.
        float radius = Math.min(getHeight() / 2f, getWidth() / 12f);
        for (int i = 0; i < 3; i++) {
            mPaint.setColor(i == mActive ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 4, getHeight() / 2f, radius, mPaint);
        }
    }
}
