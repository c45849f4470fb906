/*
 * Feeds the game-center home RecyclerView from a GameCenterResultBean. _itemTypes holds one view
 * type per row: each GameCenterData item adds -5 when it is a high-coin entry and its compact
 * value otherwise, and a -13 footer row can follow. onCreateViewHolder maps each type to a holder
 * class. onBindViewHolder feeds ad rows (26) from stored FeedAds, the footer from string
 * resources, and every other row from the data item at the same index, so _itemTypes and the
 * model's list must stay index-aligned. The ad container, fragment, source-game and game-center
 * setters store state that is handed to holders at bind time.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterResultBean;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterBigPicHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterButtonListHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterCategoryRankingHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterChallengeGamesHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterChessBoardHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterCloseServerNoticeHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterCompetitionHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterDayGameHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterEliteMiniAppHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterEliteMiniAppNavHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterFeedAdHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterFooterHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterGalleryHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterGridLayoutHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterGridListHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterHighCoinListHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterLadderHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterMiniAppCategoryHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterMiniAppNavHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterNavGridLayoutHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterNewMoreRankingHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterOneRankingHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterProfileLottteryHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterRotationChartHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterSigninHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterSingleRotationChartHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterTabRankingHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterTripleRowListHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterTwoHorizontalHolder;
import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameCenterHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private GameCenterResultBean _model;
    private boolean _hasMore = false;
    ViewGroup _adContainer;
    private IGameSwitchListener switchListener;
    private List<Integer> _itemTypes;
    /**
     * Ads keyed by adapter position. insertFeedAd(ad, pos) fills it, and it is read when a row of
     * type 26 at that position is bound.
     */
    private HashMap<Integer, FeedAd> _feedAdList = new HashMap<>();
    /**
     * When true, the constructor and setGameModels append the -13 footer type after the data rows.
     */
    boolean _insertFooter=true;
    Fragment _fragment;

    // footer string
    private String _footer_loading;
    private String _footer_slogan;
    private String _customer_service_wechat;
    /**
     * Fallback ad for type-26 rows that have no entry in _feedAdList; set by insertFeedAd(ad).
     */
    private FeedAd _feedAd;

    private String mOrientation;
    private String mSrcAppId;
    private String mSrcAppPath;

    private int gc_id;
    private String gc_source;

    /**
     * One instance is created in the constructor and passed to every CommonViewHolder on bind;
     * setGameCenterInfo changes it in place.
     */
    GameExtendInfo _gameExtendInfo;

    /**
     * The model's getGameCenterData() must be non-null because it is iterated here. Example: three
     * items with compact values 1, 7, 3, where the second is high-coin, and insertFooter true give
     * _itemTypes [1, -5, 3, -13]. The footer strings are resolved now, through MResource, by
     * resource name.
     */
    public GameCenterHomeAdapter(Context ctx, GameCenterResultBean model,boolean insertFooter, IGameSwitchListener switchListener) {
        mContext = ctx;
        _model = model;
        this.switchListener = switchListener;
        this._insertFooter=insertFooter;

        _itemTypes = new ArrayList<>();
        for (GameCenterData item : model.getGameCenterData()) {
            if (item.isHighCoin()) {
                _itemTypes.add(-5);
            } else {
                _itemTypes.add(item.getCompact());
            }
        }
        if(insertFooter){
            _itemTypes.add(-13);
        }
        _footer_loading = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_footer_loading"));
        _footer_slogan = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_footer_slogan"));
        _customer_service_wechat = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_customer_service_wechat"));

        _gameExtendInfo = new GameExtendInfo();
    }

    @Override
    public int getItemCount() {
        return _itemTypes.size();
    }

    /**
     * The id is just the position, so a row's id changes whenever rows are inserted or removed
     * before it.
     */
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
        // style is the value returned by getItemViewType. Types 3 and 5 share a holder, 30 and 32
        // use the same holder with a different int argument, and any type not listed falls to the
        // triple-row list holder.
        switch (style) {
            case 1:
                return GameCenterRotationChartHolder.create(mContext, parent, switchListener);
            case 3:
            case 5:
                return GameCenterGridListHolder.create(mContext, parent, switchListener);
            case 4:
                return GameCenterButtonListHolder.create(mContext, parent, switchListener);
            case 6:
                return GameCenterGalleryHolder.create(mContext, parent, switchListener);
            case 7:
                return GameCenterTabRankingHolder.create(mContext, parent, switchListener);
            case 8:
                return GameCenterCategoryRankingHolder.create(mContext, parent, switchListener);
            case 9:
                return GameCenterOneRankingHolder.create(mContext, parent, switchListener);
            case 10:
                return GameCenterBigPicHolder.create(mContext, parent, switchListener);
            case 11:
                return GameCenterDayGameHolder.create(mContext, parent, switchListener);
            case 12:
                return GameCenterChessBoardHolder.create(mContext, parent, switchListener);
            case 13:
                return GameCenterTwoHorizontalHolder.create(mContext, parent, switchListener);
            case 14:
                return GameCenterNewMoreRankingHolder.create(mContext, parent, switchListener);
            case -5: //若为高赏列表，则用单独的holder展示
                return GameCenterHighCoinListHolder.create(mContext, parent, switchListener);
            case 18:
                return GameCenterGridLayoutHolder.create(mContext, parent, 3, switchListener);
            case 19:
                return GameCenterChallengeGamesHolder.create(mContext, parent, 2, switchListener);
            case 20:   //签到
                return GameCenterSigninHolder.create(mContext, parent, switchListener);
            case 21:
                return GameCenterLadderHolder.create(mContext, parent, switchListener);
            case 22:
                return GameCenterCompetitionHolder.create(mContext, parent, switchListener);
            case 23:
                return GameCenterSingleRotationChartHolder.create(mContext, parent, switchListener);
            case 24:
                return GameCenterProfileLottteryHolder.create(mContext, parent);
            case 25:
                return GameCenterCloseServerNoticeHolder.create(mContext, parent,null);
            case 26:
                return GameCenterFeedAdHolder.create(mContext, parent);

            case 27:  //精品小游戏
                return GameCenterEliteMiniAppHolder.create(mContext, parent, switchListener);
            case 28:  //小游戏导航
                return GameCenterMiniAppNavHolder.create(mContext, parent, switchListener);
            case 29: //精品游戏导航
                return GameCenterEliteMiniAppNavHolder.create(mContext, parent, switchListener);
            case 30:  //频道导航
                return GameCenterNavGridLayoutHolder.create(mContext, parent, 4, switchListener);
            case 31:  //小游戏分类
                return GameCenterMiniAppCategoryHolder.create(mContext, parent, switchListener);
            case 32:
                return GameCenterNavGridLayoutHolder.create(mContext, parent, 5, switchListener);
            case -13:
                return GameCenterFooterHolder.create(mContext, parent);
            default:
                return GameCenterTripleRowListHolder.create(mContext, parent, switchListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every type other than 26 and -13 is cast to CommonViewHolder and bound with
        // _model.getGameCenterData().get(position). The data list must therefore hold an entry at
        // every such index, which is why insertFeedAd adds a placeholder when it puts an ad row
        // among the data rows.
        int _itemType = _itemTypes.get(position);
        // Ad rows (26) take their ad from _feedAdList by position. With no entry there, the holder
        // gets the ad of insertFeedAd(ad), or null.
        if(_itemType==26) {
            ((GameCenterFeedAdHolder)holder).onBind(_feedAdList.containsKey(position) ? _feedAdList.get(position) : _feedAd,position);
        }else if(_itemType==-13){
            // While _hasMore is true the footer shows the loading text. Otherwise it shows the
            // slogan, plus a second line "label: value" when MGCSharedModel.customerServiceWechat
            // is non-empty, built by the format below as slogan, newline, the customer-service
            // label, ": ", then the stored value.
            GameCenterFooterHolder footerHolder = ((GameCenterFooterHolder)holder);
            if (_hasMore) {
                footerHolder.onBind(_footer_loading,position);
            }else {
                if (TextUtils.isEmpty(MGCSharedModel.customerServiceWechat)) {
                    footerHolder.onBind(_footer_slogan,position);
                }else {
                    footerHolder.onBind(String.format("%s\n%s: %s", _footer_slogan, _customer_service_wechat,MGCSharedModel.customerServiceWechat),position);
                }
            }
        }else {
            ((CommonViewHolder) holder).setAdContainer(_adContainer);
            ((CommonViewHolder) holder).setFragment(_fragment);
            ((CommonViewHolder) holder).setGameExtendInfo(_gameExtendInfo);
            ((CommonViewHolder) holder).onBind(_model.getGameCenterData().get(position), position);
            ((CommonViewHolder) holder).setSourceGame(mOrientation, mSrcAppId, mSrcAppPath);
        }
    }

    /**
     * Only stores the flag and notifies nothing, so the footer text changes the next time its row
     * is bound.
     */
    public void setHasMore(boolean hasMore) {
        _hasMore = hasMore;
    }

    public void setSourceGame(String orientation, String mSrcAppId, String mSrcAppPath) {
        this.mOrientation = orientation;
        this.mSrcAppId = mSrcAppId;
        this.mSrcAppPath = mSrcAppPath;
    }

    /**
     * Both values are also copied into _gameExtendInfo. That object is mutated rather than
     * replaced, so it stays the same instance that onBindViewHolder hands to holders.
     */
    public void setGameCenterInfo(int gc_id, String gc_source) {
        this.gc_id = gc_id;
        this.gc_source = gc_source;
        _gameExtendInfo.setGc_id(gc_id);
        _gameExtendInfo.setGc_source(gc_source);
    }
    public GameExtendInfo getGameExtendInfo() {
        return _gameExtendInfo;
    }
    /**
     * A null model, a null data list or an empty data list is ignored and the old rows stay.
     * Otherwise _itemTypes is rebuilt with the constructor's rule, which drops any type-26 row
     * added by insertFeedAd(ad). _feedAdList and _feedAd are kept, and nothing is notified.
     */
    public void setGameModels(GameCenterResultBean model) {
        if (model == null || model.getGameCenterData() == null || model.getGameCenterData().isEmpty()) {
            return;
        }

        _model = model;
        _itemTypes.clear();
        for (GameCenterData item : _model.getGameCenterData()) {
            if (item.isHighCoin()) {
                _itemTypes.add(-5);
            } else {
                _itemTypes.add(item.getCompact());
            }
        }
        if(_insertFooter){
            _itemTypes.add(-13);
        }
    }

    public void setAdContainer(ViewGroup container) {
        _adContainer = container;
    }
    public void setFragment(Fragment fragment) {
        _fragment = fragment;
    }
    /**
     * Keeps at most one fallback ad row. Any existing type-26 row is removed first. The new row
     * goes at getMyGamePosition() when that is non-negative and at most the row count before the
     * footer, with a blank GameCenterData placeholder so that later data rows keep their index.
     * Otherwise it goes just before the footer with no placeholder, since type 26 never reads the
     * model. Example: five items plus footer and myGamePosition 2: count 6 drops to 5, then 26
     * lands at index 2, giving [a, b, 26, c, d, e, -13].
     */
    public void insertFeedAd(FeedAd ad) {
        _feedAd = ad;
        if (_itemTypes != null) {
            int oldIndex = _itemTypes.indexOf(26);
            if (oldIndex >= 0) {
                _itemTypes.remove(oldIndex);
                // An ad placed after the data rows sits at an index equal to the data size, so no
                // data entry is removed for it. An ad inserted at myGamePosition has its
                // placeholder taken out here.
                if (oldIndex < _model.getGameCenterData().size()) {
                    _model.getGameCenterData().remove(oldIndex);
                }
            }
            int count = _itemTypes.size();
            if (!_itemTypes.isEmpty() && _itemTypes.get(count-1)==-13){
                count--;
            }
            if(_model.getMyGamePosition()>=0&&count>=_model.getMyGamePosition()){
                count=_model.getMyGamePosition();
                _itemTypes.add(count, 26);
                _model.getGameCenterData().add(count, new GameCenterData());
            }else{
                _itemTypes.add(count, 26);
            }
        }
    }

    /**
     * Stores a position-specific ad without changing _itemTypes, so it shows only if the row at
     * pos has type 26. An ad already stored at pos is destroyed before it is replaced.
     */
    public void insertFeedAd(FeedAd ad,int pos) {
        if (_itemTypes != null) {
            if (_feedAdList == null)
                _feedAdList =new HashMap<>();
            if (_feedAdList.containsKey(pos)) {
                _feedAdList.get(pos).destroy();
                _feedAdList.remove(pos);
            }

            _feedAdList.put(pos,ad);
        }
    }

    /**
     * Returns null when no ad was stored for position; the fallback _feedAd is not consulted.
     */
    public FeedAd getFeedAd(int position) {
        if (_feedAdList != null)
            return _feedAdList.get(position);
        return null;
    }
    /**
     * Returns a new list of the position-keyed ads in HashMap iteration order, which need not
     * match position order. The fallback _feedAd is not included.
     */
    public List<FeedAd> getFeedAdList(){
        List<FeedAd> list=new ArrayList<>();
        if (_feedAdList != null) {
            for (int pos : _feedAdList.keySet()) {
                list.add(_feedAdList.get(pos));
            }
        }
        return list;
    }
}
