/*
 * Reserves a gap after each RecyclerView item and fills it with one colour. getItemOffsets pushes
 * the items that follow away by mWidth to the right and mHeight below, and onDraw paints those
 * gaps underneath the children. Instances come only from Builder, and any value it leaves unset
 * stays 0, so a default build reserves no space.
 */
package com.pelnefen.game.base.view.recycleview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Coloured gaps after each item: width pixels to its right, height pixels below it.
 */
@Keep
public class Divider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mWidth;
    private final int mHeight;

    private Divider(Builder builder) {
        mPaint.setColor(builder.mColor);
        mWidth = builder.mWidth;
        mHeight = builder.mHeight;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets, the last one included, so a gap also follows the final
        // row or column.
        outRect.set(0, 0, mWidth, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are walked, so only the gaps of items on screen are painted.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mWidth > 0) {
                // The right strip runs down to bottom + mHeight so it also fills the corner where
                // both gaps meet; e.g. a child at (0,0) to (100,50) with width 4 and height 2 gets
                // x 100 to 104, y 0 to 52.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mWidth, child.getBottom() + mHeight, mPaint);
            }
            if (mHeight > 0) {
                // The bottom strip spans only the child's own width, because the corner is already
                // covered by the right strip.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
            }
        }
    }

    @Keep
    public static class Builder {
        private int mColor;
        private int mWidth;
        private int mHeight;

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public Divider build() {
            return new Divider(this);
        }
    }
}
