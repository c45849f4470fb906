/*
 * Snap helper for a banner RecyclerView that turns a fling into a target page. It treats the
 * attached child with the smallest decorated start as the current page. A forward fling moves one
 * page on and anything else stays put, and at the last page it stays or, when infinite is set,
 * goes back to position 0.
 */
package com.vallavan.lib.minigame.view.banner;

import android.support.annotation.NonNull;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BannerPageSnapHelper extends PagerSnapHelper {
    private OrientationHelper horizontalHelper;

    private boolean infinite = false;

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }


        // The horizontal helper is used whatever the orientation, while the velocity axis below
        // follows canScrollHorizontally.
        View targetView = findStartView(layoutManager, getHorizontalHelper(layoutManager));
        if (targetView == null) {
            return RecyclerView.NO_POSITION;
        }

        int currentPosition = layoutManager.getPosition(targetView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // With 5 items and the leftmost child at 2, velocityX 800 gives 3. At 4 it gives 4, or 0
        // when infinite. A velocityX of 0 or less returns the leftmost child's own position.
        boolean isNextDirection = layoutManager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        if (isNextDirection) {                //fling next
            if (currentPosition == layoutManager.getItemCount()-1){
                return !infinite ? layoutManager.getItemCount()-1 : 0;
            }
            currentPosition += 1;
        }
        return currentPosition;
    }

    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closest = null;
        int min = Integer.MAX_VALUE;
        // The first child with the smallest start wins, so a page partly scrolled off the start
        // edge beats the next one.
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int left = helper.getDecoratedStart(child);
            if (left < min) {
                min = left;
                closest = child;
            }
        }
        return closest;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager mRecyclerView) {
        // Created on first use and reused afterwards, so it stays bound to the first layout
        // manager passed in.
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(mRecyclerView);
        }
        return horizontalHelper;
    }

    public boolean isInfinite() {
        return infinite;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }
}
