/*
 * Binds a two-tab header row for rank lists: the left tab shows the name of the model's first rank
 * list and the right tab the name of the second. The bound position decides which tab is drawn
 * selected and bold. The holder sets no click listeners itself; the two getters expose the tab
 * views to the caller.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.bean.GameCenterData;
import com.galrenex.leto.game.base.utils.MResource;

public class RankTabHolder extends CommonViewHolder<GameCenterData> {

    private TextView _leftBtn;
    private TextView _rightBtn;

    public static RankTabHolder create(Context context, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_rank_tab"), parent, false);
        return new RankTabHolder(view);
    }

    public RankTabHolder(View itemView) {
        // No switch listener is handed to the base holder; this row never launches a game by
        // itself.
        super(itemView, null);
        Context context = itemView.getContext();
        _leftBtn = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_left_title"));
        _rightBtn = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_right_title"));
    }

    @Override
    public void onBind(GameCenterData model, final int position) {
        // position doubles as the selected tab index: 0 selects and bolds the left tab, 1 the
        // right, and any other value leaves both unselected and normal.
        _leftBtn.setSelected(position == 0);
        _leftBtn.setTypeface(Typeface.defaultFromStyle(position == 0 ? Typeface.BOLD : Typeface.NORMAL));
        // Entries 0 and 1 of getRankList are read on every bind, so the list needs at least two
        // entries or get throws.
        _leftBtn.setText(model.getRankList().get(0).getName());
        _rightBtn.setSelected(position == 1);
        _rightBtn.setTypeface(Typeface.defaultFromStyle(position == 1 ? Typeface.BOLD : Typeface.NORMAL));
        _rightBtn.setText(model.getRankList().get(1).getName());
    }

    public View getLeftTab() {
        return _leftBtn;
    }

    public View getRightTab() {
        return _rightBtn;
    }
}
