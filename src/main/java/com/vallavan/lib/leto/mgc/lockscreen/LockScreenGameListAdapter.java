/*
 * Feeds the game tiles of one lock-screen section to a horizontal list. It keeps its own list and
 * copies items in from the constructor and the setters, so later changes to the caller's list are
 * not seen. clear, setGameList and appendGameList do not notify the RecyclerView; the caller must
 * notify afterward, as LockScreenGridListHolder does after setGameList.
 */
package com.vallavan.lib.leto.mgc.lockscreen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LockScreenGameListAdapter extends RecyclerView.Adapter<CommonViewHolder<GameModel>> {
    private List<GameModel> _gameList = new ArrayList<>();
    private Context _ctx;
    private int _style;

    public LockScreenGameListAdapter(Context ctx, List<GameModel> games) {
        // A null constructor list leaves the adapter empty.
        if (games != null) {
            _gameList.addAll(games);
        }
        this._ctx = ctx;
    }

    public void clear() {
        _gameList.clear();
    }

    /**
     * gameList must be non-null here, since it goes straight to addAll without the null check the
     * constructor makes.
     */
    public void setGameList(List<GameModel> gameList) {
        _gameList.clear();
        _gameList.addAll(gameList);
    }

    public void appendGameList(List<GameModel> gameList) {
        _gameList.addAll(gameList);
    }

    public void setStyle(int style) {
        _style = style;
    }

    @Override
    public CommonViewHolder<GameModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is inflated from the stored context with no parent.
        CommonViewHolder<GameModel> holder = LockScreenGameHolder.create(_ctx);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder<GameModel> holder, int position) {
        holder.onBind(_gameList.get(position), position);
    }

    /**
     * @Description 数据列表长度
     */
    @Override
    public int getItemCount() {
        if (_gameList == null) return 0;
        return _gameList.size();
    }
}
