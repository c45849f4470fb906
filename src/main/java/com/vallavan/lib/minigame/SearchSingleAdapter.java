/*
 * Lists the entries of one section of a SearchWordResultBean, chosen by _style rather than by view
 * type. -8 uses the game list with SearchHotGameHolder and -9 the keyword list with
 * SearchWordHolder. -10 uses SearchHistoryHolder, while any other value creates SearchWordHolder
 * but still counts and binds the history list. Every row's holder gets that whole list, its
 * position and the long-click listener.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.bean.SearchWordResultBean;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.IHolderLongClickListener;
import com.vallavan.lib.minigame.view.holder.SearchHistoryHolder;
import com.vallavan.lib.minigame.view.holder.SearchHotGameHolder;
import com.vallavan.lib.minigame.view.holder.SearchWordHolder;

public class SearchSingleAdapter extends RecyclerView.Adapter<CommonViewHolder<Object>> {
    private IGameSwitchListener _switchListener;
    private Context _ctx;
    private IHolderLongClickListener _longClickListener;

    SearchWordResultBean _searchData;
    private int _style;

    public SearchSingleAdapter(Context ctx, SearchWordResultBean dataList, int style, IGameSwitchListener switchListener) {
        _ctx = ctx;
        _switchListener = switchListener;
        _style = style;
        _searchData=dataList;
    }

    public void setHolderLongClickListener(IHolderLongClickListener listener) {
        _longClickListener = listener;
    }


    public void setStyle(int style) {
        _style = style;
    }

    public void setData(SearchWordResultBean data){
        _searchData = data;
    }

    @Override
    public CommonViewHolder<Object> onCreateViewHolder(ViewGroup parent, int style) {
        // Switches on _style, not the style argument, so every holder has the same class. Calling
        // setStyle after holders exist leaves them as they were built.
        switch (_style) {
            case -8:
                return SearchHotGameHolder.create(_ctx, parent, _style, _switchListener);
            case -9:
                return SearchWordHolder.create(_ctx, parent, _style, _switchListener);
            case -10:
                return SearchHistoryHolder.create(_ctx,parent,_style,_switchListener);
            default:
                return SearchWordHolder.create(_ctx,parent,_style,_switchListener);
        }
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder<Object> holder, int position) {
        // _searchData is not null-checked here. This only runs when getItemCount is above zero,
        // and that requires _searchData to be non-null.
        if(_style==-8){
            holder.onBind(_searchData.getGameList(), position);
        }else if(_style==-9){
            holder.onBind(_searchData.getKeywordList(), position);
        }else{
            holder.onBind(_searchData.getHistoryList(), position);
        }
        holder.setHolderLongClickListener(_longClickListener, position);
    }

    @Override
    public int getItemCount() {
        // Example: style -9 with 4 keywords gives 4 rows, each bound with the keyword list and an
        // index from 0 to 3. A null bean or a null list gives 0 rows.
        if(_style==-8){
            return _searchData ==null||_searchData.getGameList()==null? 0 : _searchData.getGameList().size();
        }else if(_style==-9){
            return _searchData ==null||_searchData.getKeywordList()==null? 0 : _searchData.getKeywordList().size();
        }else {
            return _searchData ==null||_searchData.getHistoryList()==null? 0 : _searchData.getHistoryList().size();
        }
    }
}
