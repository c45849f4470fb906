package com.vallavan.lib.minigame.view.holder;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Game center row: the SDK's holder plus what the game center hands every row (the jump listener,
 * the extend info of the list, the hosting fragment, the ad container and the source game).
 */
public abstract class CommonViewHolder<T> extends com.galrenex.leto.game.base.mgc.holder.CommonViewHolder<T> {
    protected IGameSwitchListener _switchListener;
    protected GameExtendInfo _gameExtendInfo;
    protected Fragment _fragment;
    protected ViewGroup _adContainer;
    protected String _orientation;
    protected String _srcAppId;
    protected String _srcAppPath;
    protected IHolderLongClickListener _longClickListener;
    protected int _longClickPosition;

    public CommonViewHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView);
        _switchListener = switchListener;
    }

    public void setAdContainer(ViewGroup adContainer) {
        _adContainer = adContainer;
    }

    public void setFragment(Fragment fragment) {
        _fragment = fragment;
    }

    public void setGameExtendInfo(GameExtendInfo gameExtendInfo) {
        _gameExtendInfo = gameExtendInfo;
    }

    public void setSourceGame(String orientation, String srcAppId, String srcAppPath) {
        _orientation = orientation;
        _srcAppId = srcAppId;
        _srcAppPath = srcAppPath;
    }

    public void setHolderLongClickListener(IHolderLongClickListener listener, int position) {
        _longClickListener = listener;
        _longClickPosition = position;
    }

    public void refreshCoin() {
    }
}
