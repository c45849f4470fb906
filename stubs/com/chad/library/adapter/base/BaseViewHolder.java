// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder: the members the item providers call.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    // Makes the child clickable; its clicks belong to the adapter's child-click listener.
    public BaseViewHolder addOnClickListener(int viewId) {
        // This stub only marks the view clickable, while the library's version also attaches a
        // listener that forwards clicks to the adapter.
        getView(viewId).setClickable(true);
        return this;
    }
}
