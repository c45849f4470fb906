/*
 * Adapter for the lock-screen list, in which every item is a titled section
 * (LockScreenGameResultBean) shown by a LockScreenGridListHolder. It holds the caller's list
 * reference directly rather than a copy. It uses a single view type and passes the switch listener
 * to each holder it creates.
 */
package com.vallavan.lib.leto.mgc.lockscreen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.bean.LockScreenGameResultBean;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;
import com.vallavan.lib.minigame.IGameSwitchListener;

import java.util.List;

public class LockSceenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<LockScreenGameResultBean> gameModels;
    private IGameSwitchListener switchListener;
    private String mSrcAppId;
    private String mOrientation;
    private String mSrcAppPath;

    private List<Integer> _itemTypes;

    public LockSceenAdapter(Context context, List<LockScreenGameResultBean> gameModels, IGameSwitchListener switchListener) {
        this.mContext = context;
        this.gameModels = gameModels;
        this.switchListener = switchListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return gameModels == null ? 0 : gameModels.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflates against the parent so the item takes its layout params from the RecyclerView;
        // the holder's inner adapter is built on its first bind.
        return LockScreenGridListHolder.create(mContext, viewGroup, this.switchListener);
    }

    /**
     * The cast is needed because the adapter is typed to RecyclerView.ViewHolder. It holds because
     * onCreateViewHolder only returns LockScreenGridListHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((CommonViewHolder) holder).onBind(gameModels.get(position), position);
    }
}
