/*
 * Footer row that shows a single text label: create inflates the footer layout, the constructor
 * finds the label, and onBind sets it to the given string.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;

/**
 * 游戏中心Footer
 */
public class GameCenterFooterHolder extends CommonViewHolder<String> {

    private TextView _label;

    public static GameCenterFooterHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_footer"), parent, false);
        return new GameCenterFooterHolder(view);
    }

    public GameCenterFooterHolder(View itemView) {
        super(itemView, null);
        Context context = itemView.getContext();
        _label = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_label"));
    }

    @Override
    public void onBind(String label, int position) {
        // Set on every bind, so a recycled footer always shows the current string.
        _label.setText(label);
    }
}
