package com.galrenex.leto.game.base.view.recycleview;

import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid of spanCount columns (vertical grid) or rows
 * (horizontal grid); includeEdge also puts the spacing around the outside.
 */
@Keep
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int orientation;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, RecyclerView.VERTICAL, spacing, includeEdge);
    }

    /**
     * @param orientation RecyclerView.VERTICAL (1) or HORIZONTAL (0)
     */
    public GridSpacingItemDecoration(int spanCount, int orientation, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.orientation = orientation;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        int across;
        int before;
        int after;
        // "across" splits the spacing between neighbours in a line; "before" is the gap to the
        // previous line.
        if (includeEdge) {
            across = spacing - column * spacing / spanCount;
            after = (column + 1) * spacing / spanCount;
            before = position < spanCount ? spacing : 0;
        } else {
            across = column * spacing / spanCount;
            after = spacing - (column + 1) * spacing / spanCount;
            before = position >= spanCount ? spacing : 0;
        }
        int end = includeEdge ? spacing : 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(across, before, after, end);
        } else {
            outRect.set(before, across, end, after);
        }
    }
}
