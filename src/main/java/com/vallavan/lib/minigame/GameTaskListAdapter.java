/*
 * Shows a list of GameTask rows, all built by GameTaskRowHolder with the game model and the
 * current style. Each bind passes the task at that position and re-attaches the long-click
 * listener with the same position.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.GameTaskRowHolder;
import com.vallavan.lib.minigame.view.holder.IHolderLongClickListener;
import com.galrenex.leto.game.base.mgc.bean.GameTask;

import java.util.ArrayList;
import java.util.List;

public class GameTaskListAdapter extends RecyclerView.Adapter<CommonViewHolder<GameTask>> {
    private IGameSwitchListener _switchListener;
    private Context _ctx;
    private IHolderLongClickListener _longClickListener;

    /**
     * The constructor and setters copy elements into this list, so later changes to the caller's
     * list do not show here. No method here notifies the RecyclerView.
     */
    private List<GameTask> _taskList = new ArrayList<>();
    private int _style;
    GameCenterData_Game _gameModel;

    public GameTaskListAdapter(Context ctx, GameCenterData_Game gameModel, List<GameTask> dataList
            , int style, IGameSwitchListener switchListener) {
        if (dataList != null) {
            _taskList.addAll(dataList);
        }
        _ctx = ctx;
        _switchListener = switchListener;
        _style = style;
        _gameModel = gameModel;
    }

    public void setHolderLongClickListener(IHolderLongClickListener listener) {
        _longClickListener = listener;
    }

    public void clear() {
        _taskList.clear();
    }

    /**
     * list must be non-null, since addAll throws on null.
     */
    public void setGameList(List<GameTask> list) {
        _taskList.clear();
        _taskList.addAll(list);
    }

    public void appendGameList(List<GameTask> list) {
        _taskList.addAll(list);
    }

    public void setStyle(int style) {
        _style = style;
    }

    /**
     * The view-type argument is ignored. _style is read when a holder is created, so setStyle only
     * affects holders created afterwards.
     */
    @Override
    public CommonViewHolder<GameTask> onCreateViewHolder(ViewGroup parent, int style) {
        return GameTaskRowHolder.create(_ctx,parent,0,_gameModel,_style,_switchListener);
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder<GameTask> holder, int position) {
        holder.onBind(_taskList.get(position), position);
        holder.setHolderLongClickListener(_longClickListener, position);
    }

    @Override
    public int getItemCount() {
        return _taskList == null ? 0 : _taskList.size();
    }
}
