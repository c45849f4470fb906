/*
 * Binds one section's games to a RecyclerView, where one style value picks the holder class for
 * every row. getItemViewType returns that style for each position, so onCreateViewHolder's switch
 * maps the style to a holder factory, and onBindViewHolder gives each holder the shared
 * GameExtendInfo before it binds the game. The adapter keeps its own copy of the game list, and
 * none of its setters notify the RecyclerView.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.EliteMiniAppHolder;
import com.vallavan.lib.minigame.view.holder.GameChallengeTaskHolder;
import com.vallavan.lib.minigame.view.holder.GameChessBoardHolder;
import com.vallavan.lib.minigame.view.holder.GameDayHolder;
import com.vallavan.lib.minigame.view.holder.GameVerticalBannerHolder;
import com.vallavan.lib.minigame.view.holder.MiniAppCategoryHolder;
import com.vallavan.lib.minigame.view.holder.MiniAppCategorySubHolder;
import com.vallavan.lib.minigame.view.holder.MiniAppGridBigHolder;
import com.vallavan.lib.minigame.view.holder.MiniAppGridHolder;
import com.vallavan.lib.minigame.view.holder.TaskLevelHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of one section; the style (a section's compact, or a list screen's negative style)
 * picks the tile every game is drawn with.
 */
public class SingleGameListAdapter extends RecyclerView.Adapter<CommonViewHolder<GameCenterData_Game>> {
    private Context _ctx;
    /**
     * Owned copy, filled by setGameList, so later changes to the caller's list do not reach the
     * rows.
     */
    private List<GameCenterData_Game> _gameList = new ArrayList<>();
    private int _style;
    /**
     * Handed to every holder, which reports taps through it.
     */
    private IGameSwitchListener _switchListener;
    private GameExtendInfo _gameExtendInfo;

    public SingleGameListAdapter(Context ctx, List<GameCenterData_Game> gameList, int style, IGameSwitchListener switchListener) {
        _ctx = ctx;
        _style = style;
        _switchListener = switchListener;
        setGameList(gameList);
    }

    /**
     * Does not notify the RecyclerView; the caller must.
     */
    public void setGameList(List<GameCenterData_Game> gameList) {
        // Replaces the contents instead of keeping the caller's list; a null list leaves zero
        // rows.
        _gameList.clear();
        if (gameList != null) {
            _gameList.addAll(gameList);
        }
    }

    /**
     * Takes effect only when the RecyclerView next asks for view types, for example after the
     * caller notifies a data change.
     */
    public void setStyle(int style) {
        _style = style;
    }

    public void setGameExtendInfo(GameExtendInfo gameExtendInfo) {
        _gameExtendInfo = gameExtendInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so the recycled-view pool holds only holders of the
        // current style.
        return _style;
    }

    @Override
    public CommonViewHolder<GameCenterData_Game> onCreateViewHolder(ViewGroup parent, int style) {
        // Several styles share a holder. For example, 11 and -11 both give GameDayHolder, while
        // 30, 32 and -15 give MiniAppGridBigHolder with the style passed on.
        switch (style) {
            case 11:
            case -11:
                return GameDayHolder.create(_ctx, parent, 0, _switchListener);
            case 12:
            case 18:
                // The style is passed through here, so 12 and 18 can draw the same holder class
                // differently.
                return GameChessBoardHolder.create(_ctx, parent, style, _switchListener);
            case 13:
                return GameVerticalBannerHolder.create(_ctx, parent, _switchListener);
            case 19:
                return GameChallengeTaskHolder.create(_ctx, parent, 0, style, _switchListener);
            case 27:
                return EliteMiniAppHolder.create(_ctx, parent, style, _switchListener);
            case 28:
                return MiniAppGridHolder.create(_ctx, parent, style, _switchListener);
            case 30:
            case 32:
            case -15:
                return MiniAppGridBigHolder.create(_ctx, parent, style, _switchListener);
            case 31:
                return MiniAppCategoryHolder.create(_ctx, parent, style, _switchListener);
            case -14:
                return MiniAppCategorySubHolder.create(_ctx, parent, style, _switchListener);
            default:
                // Any style not listed above, such as the activity's default of -4, falls back to
                // TaskLevelHolder.
                return TaskLevelHolder.create(_ctx, parent, 0, style, _switchListener);
        }
    }

    @Override
    public void onBindViewHolder(CommonViewHolder<GameCenterData_Game> holder, int position) {
        // The extend info is set before onBind, so the holder has it during binding. It stays null
        // if setGameExtendInfo was never called.
        holder.setGameExtendInfo(_gameExtendInfo);
        holder.onBind(_gameList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return _gameList.size();
    }
}
