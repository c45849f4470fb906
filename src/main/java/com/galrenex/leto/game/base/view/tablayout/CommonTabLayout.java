/*
 * Builds one TextView tab per entry, styles them all in one pass, and paints an indicator bar
 * under the current tab. setTabData creates the views and the setters restyle them through
 * updateTabs. A click either selects a new tab or reports a reselect to the listener. The tab list
 * and child views must stay in step, since styling and drawing use the same index for both.
 */
package com.galrenex.leto.game.base.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.view.tablayout.listener.CustomTabEntity;
import com.galrenex.leto.game.base.view.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of text tabs (with an optional icon above each) and a bar under the current one. Sizes
 * are given in dp, the text size in sp.
 */
@Keep
public class CommonTabLayout extends LinearLayout {
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private OnTabSelectListener mListener;
    /**
     * Used as an index into both the child views and mTabEntities.
     */
    private int mCurrentTab;
    private float mTabPadding;
    /**
     * This height is in dp, like the indicator margins and tab padding, and becomes pixels only
     * when drawn.
     */
    private float mIndicatorHeight = 2;
    private float mIndicatorMarginLeft;
    private float mIndicatorMarginRight;
    private float mIndicatorMarginBottom;
    private boolean mIconVisible = true;
    private boolean mTabSpaceEqual;
    private int mTextSelectColor = 0xFFFFFFFF;
    private int mTextUnselectColor = 0xAAFFFFFF;
    private float mTextsize = 13;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and without this line the indicator bar would
        // never be painted.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(0xFFFFFFFF);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        // The entries are copied, so later changes to the caller's list have no effect on the
        // tabs.
        mTabEntities.clear();
        mTabEntities.addAll(tabEntities);
        removeAllViews();
        for (int i = 0; i < mTabEntities.size(); i++) {
            // Each listener captures its own final index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(mTabEntities.get(i).getTabTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mCurrentTab) {
                        if (mListener != null) mListener.onTabReselect(position);
                    } else {
                        // The current tab is set before the listener runs, so the listener sees
                        // the new tab from getCurrentTab.
                        setCurrentTab(position);
                        if (mListener != null) mListener.onTabSelect(position);
                    }
                }
            });
            // With equal spacing, every tab has weight 1 and width 0 and shares the row evenly;
            // otherwise each tab wraps its text.
            LayoutParams lp = mTabSpaceEqual
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, lp);
        }
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        // There is no range check here. An index past the last tab marks no tab as selected and
        // draws no bar, since getChildAt returns null.
        mCurrentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setTabPadding(float tabPadding) {
        mTabPadding = tabPadding;
        updateTabs();
    }

    /**
     * The bar sits at the bottom, so top has no effect.
     */
    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        // The top margin is ignored because the bar is attached to the bottom edge.
        mIndicatorMarginLeft = left;
        mIndicatorMarginRight = right;
        mIndicatorMarginBottom = bottom;
        invalidate();
    }

    public void setIconVisible(boolean iconVisible) {
        mIconVisible = iconVisible;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(float indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
        invalidate();
    }

    /**
     * Takes effect for the tabs of the next setTabData.
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        // Existing tabs keep their layout params until setTabData builds them again.
        mTabSpaceEqual = tabSpaceEqual;
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        mTextUnselectColor = color;
        updateTabs();
    }

    public void setTextsize(float textsize) {
        mTextsize = textsize;
        updateTabs();
    }

    private void updateTabs() {
        int padding = DensityUtil.dip2px(getContext(), mTabPadding);
        for (int i = 0; i < getChildCount(); i++) {
            // The cast and the list lookup below rely on every child being a tab from setTabData,
            // in the same order as mTabEntities.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextsize);
            tab.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            CustomTabEntity entity = mTabEntities.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            // The icon goes above the text; a resource id of 0 shows no drawable, which is how
            // hidden icons are handled.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, mIconVisible ? icon : 0, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        Context context = getContext();
        // For a 48 px view with no bottom margin and a 2 dp bar at density 3, the bar covers
        // pixels 42 to 48, inset by the left and right margins from the tab's edges.
        float bottom = getHeight() - DensityUtil.dip2px(context, mIndicatorMarginBottom);
        canvas.drawRect(tab.getLeft() + DensityUtil.dip2px(context, mIndicatorMarginLeft),
                bottom - DensityUtil.dip2px(context, mIndicatorHeight),
                tab.getRight() - DensityUtil.dip2px(context, mIndicatorMarginRight),
                bottom, mIndicatorPaint);
    }
}
