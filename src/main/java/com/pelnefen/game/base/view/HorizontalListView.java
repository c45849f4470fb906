/*
 * Lays out one view per adapter item in a single horizontal LinearLayout inside a
 * HorizontalScrollView, without recycling any views. setAdapter moves the data-set observer to the
 * new adapter and fills the row. Any later change or invalidation from the adapter clears the row
 * and rebuilds it from position 0.
 */
package com.pelnefen.game.base.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A sideways-scrolling row of an adapter's views; rebuilt whenever the adapter's data changes.
 */
@Keep
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    /**
     * The observer is kept as a field so the same instance can be unregistered when the adapter is
     * replaced.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow wider than the view, which is what makes it
        // scroll.
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter is detached first, so its later changes no longer rebuild this row;
            // passing null just empties the row.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillRow();
    }

    private void fillRow() {
        mRow.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // convertView is always null, so the adapter builds a fresh view for every position on
            // each rebuild.
            mRow.addView(mAdapter.getView(i, null, mRow));
        }
    }
}
