// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder, under the obfuscated name the code
// calls (com.chad.library.a.a.b_2): b(id) view, b(id, visible), a(id, text), a(id) child click.
package com.chad.library.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class b_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public b_2(View view) {
        super(view);
    }

    public View b(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public b_2 b(int viewId, boolean visible) {
        b(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public b_2 a(int viewId, CharSequence text) {
        ((TextView) b(viewId)).setText(text);
        return this;
    }

    // Makes the child clickable; its clicks belong to the adapter's child-click listener.
    public b_2 a(int viewId) {
        b(viewId).setClickable(true);
        return this;
    }
}
