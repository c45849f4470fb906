/*
 * Sizes the pager to the height of one page rather than the tallest. Each measure pass measures
 * every child with an unbounded height and records its natural height under its child index in
 * pageHeights. The pager then sets its own height to exactly that of the child at currentPosition.
 * setCurrentPage switches which height is used and, once heights are recorded, writes that height
 * into the layout params so the parent lays the pager out again.
 */
package com.galrenex.letobox.happy.find.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 实现高度自适应的ViewPager
 */
public class ChildViewPager extends ViewPager {

    //当前View的位置
    private int currentPosition;

    private boolean slideEnabled = false;

    /**
     * Maps child index to measured height and is overwritten on every measure pass, so it always
     * reflects the latest layout.
     */
    private HashMap<Integer, Integer> pageHeights = new LinkedHashMap<>();

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrent() {
        return currentPosition;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int height = 0;
        View view;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            // An UNSPECIFIED height lets each page report its full natural height instead of being
            // clipped to the pager's current height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            pageHeights.put(i, h);
        }
        // For example, with child heights 300 and 500 px and currentPosition 1, the pager becomes
        // exactly 500 px tall; with no children it is 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getChildCount() > 0 ? getChildAt(currentPosition).getMeasuredHeight() : height, MeasureSpec.EXACTLY));
    }

    public void setCurrentPage(int pageIndex) {
        this.currentPosition = pageIndex;
        // Before the first measure pass the map is empty, so only the position is stored and the
        // new height takes effect at the next onMeasure.
        if (pageHeights.size() > 0 && pageHeights.containsKey(pageIndex)) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pageHeights.get(pageIndex));
            } else {
                lp.height = pageHeights.get(pageIndex);
            }
            setLayoutParams(lp);
        }
    }

    public void setSlide(boolean slideEnable) {
        this.slideEnabled = slideEnable;
    }

}
