/*
 * Shows a game-center section as one picture loaded from the section's icon URL, with a large
 * default game picture as placeholder. onBind skips a repeat of the same object and records the
 * section's id and compact value in the inherited extend info. It also hides the top spacer at
 * every position, where the grid holders show it after the first row.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class GameCenterCloseServerNoticeHolder extends CommonViewHolder<GameCenterData> {
    
    public static GameCenterCloseServerNoticeHolder create(Context context, ViewGroup parent, IGameSwitchListener listener)
    {
        int layoutId = MResource.getIdByName(context, "R.layout.leto_gamecenter_item_single_pic");
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        GameCenterCloseServerNoticeHolder holder = new GameCenterCloseServerNoticeHolder(view, listener);
        return holder;
    }
    
    private View _spaceBar;
    private ImageView _pictureView;

    /**
     * Last bound section; a repeat bind of the same reference does nothing.
     */
    private GameCenterData _model;

    public GameCenterCloseServerNoticeHolder(View itemView, IGameSwitchListener listener) {
        super(itemView, listener);
        Context context = itemView.getContext();

        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _pictureView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_picture"));
    }

    @Override
    public void onBind(GameCenterData data, int position) {
        if (_model == data) {
            return;
        }

        _model = data;

        Context context = itemView.getContext();

        if(_gameExtendInfo != null){
            _gameExtendInfo.setCompact_id(data.getId());
            _gameExtendInfo.setCompact(data.getCompact());
        }

        // The spacer stays hidden whatever the position.
        _spaceBar.setVisibility(View.GONE);
        if (data != null) {
            // The placeholder is the big default picture, resolved by resource name at bind time.
            GlideUtil.loadOrigin(context, data.getIcon(), _pictureView, MResource.getIdByName(context, "R.drawable.leto_mgc_game_default_pic_big"));
        } 
    }
}
