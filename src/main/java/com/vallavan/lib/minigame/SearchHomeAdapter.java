/*
 * Builds the search home screen as up to three section rows, one each for the game list (-8), the
 * keyword list (-9) and the history list (-10). The rows come in that order, and only for lists
 * that are non-null and non-empty. Every holder comes from GameCenterSearchHomeHolder with the
 * row's type as its style. Every bind passes the whole SearchWordResultBean plus the position.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.bean.SearchWordResultBean;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterSearchHomeHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private IGameSwitchListener switchListener;
    private SearchWordResultBean gameModels;
    private List<Integer> _itemTypes;

    public SearchHomeAdapter(Context ctx, SearchWordResultBean model, IGameSwitchListener switchListener) {
        mContext = ctx;
        this.switchListener = switchListener;
        this.gameModels = model;

        // Positions count only the sections present. With an empty game list, 3 keywords and 2
        // history entries, _itemTypes is [-9, -10] and the keyword row is position 0. A null model
        // gives no rows.
        _itemTypes = new ArrayList<>();
        if (gameModels != null) {
            if (gameModels.getGameList() != null && gameModels.getGameList().size() > 0) {
                _itemTypes.add(-8);
            }
            if (gameModels.getKeywordList() != null && gameModels.getKeywordList().size() > 0) {
                _itemTypes.add(-9);
            }
            if (gameModels.getHistoryList() != null && gameModels.getHistoryList().size() > 0) {
                _itemTypes.add(-10);
            }
        }
    }

    @Override
    public int getItemCount() {
        return _itemTypes.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public int getItemViewType(int position) {
        return _itemTypes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int style) {
        return GameCenterSearchHomeHolder.create(mContext, parent, style, switchListener);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommonViewHolder) holder).onBind(gameModels, position);
    }


    /**
     * Unlike the constructor, this requires a non-null model. The rows are rebuilt by the same
     * rule, and nothing is notified.
     */
    public void setGameModels(SearchWordResultBean model) {
        gameModels = model;
        _itemTypes.clear();
        if (gameModels.getGameList() != null && gameModels.getGameList().size() > 0) {
            _itemTypes.add(-8);
        }
        if (gameModels.getKeywordList() != null && gameModels.getKeywordList().size() > 0) {
            _itemTypes.add(-9);
        }
        if (gameModels.getHistoryList() != null && gameModels.getHistoryList().size() > 0) {
            _itemTypes.add(-10);
        }
    }

}
