/*
 * Base RecyclerView holder that exposes its item view and requires each subclass to bind one data
 * item of type T at a given position.
 */
package com.galrenex.leto.game.base.mgc.holder;

import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;

@Keep
public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder{

    public CommonViewHolder(View itemView) {
        super(itemView);
    }
    public View getItemView() {
        return itemView;
    }
    public abstract void onBind(T data, int position);
}
