/*
 * Binds the description row of a game detail screen. It shows either the registered user's info or
 * a not-registered notice with the device number, and always shows the game rules. The constructor
 * finds all six labels once. The refresh label gets its click action from the owner through
 * setRefreshOnClickListener, and onBind only switches visibility and fills in text from the model.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.PPGameDetail;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class PPGameDescHolder extends CommonViewHolder<PPGameDetail> {
    
    private TextView _yourInfoLabel;
    private TextView _notRegisteredLabel;
    private TextView _deviceNoLabel;
    private TextView _btnRefresh;
    private TextView _descLabel;
    private TextView _infoLabel;

    public static PPGameDescHolder create(Context context, ViewGroup container, IGameSwitchListener switchListener) {
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_pp_list_item_game_desc"), container, false);
        PPGameDescHolder holder = new PPGameDescHolder(itemView, switchListener);
        return holder;
    }

    public PPGameDescHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        final Context context = itemView.getContext();

        _yourInfoLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_your_info"));
        _notRegisteredLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_not_registered"));
        _deviceNoLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_device_no"));
        _btnRefresh = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_refresh"));
        _descLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_desc"));
        _infoLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_info"));
    }

    /**
     * The holder does not handle refresh itself: the owning screen must call this after create,
     * and each call replaces the earlier listener.
     */
    public void setRefreshOnClickListener(ClickGuard.GuardedOnClickListener listener) {
        _btnRefresh.setOnClickListener(listener);
    }

    @Override
    public void onBind(PPGameDetail model, int position) {
        // The four visibility lines depend on isRegistered. When registered, the your-info and
        // info labels show; when not, the not-registered and device-number labels show. So exactly
        // two of the four are visible.
        _yourInfoLabel.setVisibility(model.isRegistered() ? View.VISIBLE : View.GONE);
        _notRegisteredLabel.setVisibility(model.isRegistered() ? View.GONE : View.VISIBLE);
        _deviceNoLabel.setVisibility(model.isRegistered() ? View.GONE : View.VISIBLE);
        _infoLabel.setVisibility( model.isRegistered() ? View.VISIBLE : View.GONE);

        // The device number text is set even when its label is hidden, so the label is already
        // filled if a later bind shows it.
        _deviceNoLabel.setText(String.format("（设备号：%s）", model.getDevice_no()));
        _descLabel.setText(model.getGame_rules());

        // This check reads the visibility set just above, so the info text is only built for
        // registered users. The new-user flag shows as the Chinese character for yes or no.
        if (_infoLabel.getVisibility() == View.VISIBLE) {
            _infoLabel.setText(String.format("昵称:%s,赢金:%s,充值:%s,游戏id:%s,是否新用户:%s,设备码:%s",
                    model.getNickname(), model.getWon(), model.getRecharge(), model.getGame_id(),
                    model.isIs_new_user()?"是":"否", model.getDevice_no()));
        }
    }

}
