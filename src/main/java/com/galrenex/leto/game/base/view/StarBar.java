/*
 * Draws a rating bar by painting each star grey, then clipping it to the filled fraction and
 * painting it again in the fill colour. A single star path is rebuilt at the current size on each
 * draw and moved into place for each slot.
 */
package com.galrenex.leto.game.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of stars, filled up to a mark that may be fractional (4.3 fills four stars and a third of
 * the fifth).
 */
@Keep
public class StarBar extends View {
    private static final int FILLED_COLOR = Color.parseColor("#FFB400");
    private static final int EMPTY_COLOR = Color.parseColor("#DDDDDD");

    private int mStarCount = 5;
    private float mStarMark;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();

    public StarBar(Context context) {
        super(context);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param starCount how many stars the bar has
     */
    public void setMark(int starCount) {
        // Only the count changes here; a mark set earlier is not clamped again to the new count.
        mStarCount = starCount;
        invalidate();
    }

    public void setStarMark(float mark) {
        // Clamps the mark into 0 to the star count, so 7.2 with five stars becomes 5 and -1
        // becomes 0.
        mStarMark = Math.max(0, Math.min(mark, mStarCount));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStarCount <= 0) {
            return;
        }
        // Each star is a square as tall as the inner height but no wider than its share of the
        // inner width; for example, 200 by 30 with five stars gives min(30, 40) = 30.
        float size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mStarCount);
        if (size <= 0) {
            return;
        }
        buildStar(size);
        for (int i = 0; i < mStarCount; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * size, getPaddingTop());
            mPaint.setColor(EMPTY_COLOR);
            canvas.drawPath(mStar, mPaint);
            // With a mark of 4.3, stars 0 to 3 get 1 (full) and star 4 gets 0.3. Later stars get a
            // negative fill and stay grey.
            float fill = Math.min(1f, mStarMark - i);
            if (fill > 0) {
                // The clip is added after the grey draw, and restore removes both the clip and the
                // translation before the next star.
                canvas.clipRect(0, 0, size * fill, size);
                mPaint.setColor(FILLED_COLOR);
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }

    private void buildStar(float size) {
        mStar.reset();
        // The star has ten points 36 degrees apart, starting straight up at -90 degrees, with
        // outer and inner radii taking turns. An outer radius of 0.45 of the size leaves a small
        // margin inside the square.
        float c = size / 2;
        float outer = size * 0.45f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = c + (float) (r * Math.cos(angle));
            float y = c + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
