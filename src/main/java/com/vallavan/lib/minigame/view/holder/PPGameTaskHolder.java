/*
 * Binds one row of a game's task list: a sequence number, a description, the coin award and a
 * finished or not-finished marker. The constructor finds the five labels once, and onBind fills
 * them from a PPGameTask and the row's adapter position.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.PPGameTask;
import com.galrenex.leto.game.base.utils.MResource;

public class PPGameTaskHolder extends CommonViewHolder<PPGameTask> {

    private TextView _seqLabel;
    private TextView _descLabel;
    private TextView _awardLabel;
    private TextView _notFinishedLabel;
    private TextView _finishedLabel;

    public static PPGameTaskHolder create(Context context, ViewGroup container, IGameSwitchListener switchListener) {
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_pp_list_item_game_task"), container, false);
        PPGameTaskHolder holder = new PPGameTaskHolder(itemView, switchListener);
        return holder;
    }

    public PPGameTaskHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        final Context context = itemView.getContext();

        _seqLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_seq"));
        _awardLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_award"));
        _descLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_desc"));
        _finishedLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_finished"));
        _notFinishedLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_not_finished"));
    }

    @Override
    public void onBind(PPGameTask model, int position) {
        // The sequence number comes from the adapter position, not the model, so position 0 shows
        // "1".
        _seqLabel.setText(String.valueOf(position + 1));
        // %d needs an integer award. An award of 50 renders as "+50金币", the suffix meaning gold
        // coins.
        _awardLabel.setText(String.format("+%d金币", model.getAward()));
        _descLabel.setText(model.getDesc());
        // The two markers take opposite values of the same flag, so exactly one of them is visible
        // for any task.
        _finishedLabel.setVisibility(model.isFinished() ? View.VISIBLE : View.GONE);
        _notFinishedLabel.setVisibility(model.isFinished() ? View.GONE : View.VISIBLE);
    }

}
