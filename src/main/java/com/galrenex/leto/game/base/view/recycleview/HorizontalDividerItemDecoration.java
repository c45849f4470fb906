/*
 * Draws a one-pixel line in one colour under each row of a vertical list except the last.
 * getItemOffsets makes room for the line and onDraw paints it in that gap. The only setting is the
 * colour, given through the Builder.
 */
package com.galrenex.leto.game.base.view.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel line of one colour under every row of a vertical list but the last.
 */
@Keep
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize = 1;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The extra pixel under each row keeps the line from being drawn over the next row.
        if (!isLast(view, parent)) {
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            // Adding translationY keeps the line attached to its row while item animations move
            // the row.
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }

    private static boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter, no row counts as last. A row being removed has position -1, so it also
        // counts as not last.
        return adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Keep
    public static class Builder {
        private int mColor = Color.LTGRAY;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
