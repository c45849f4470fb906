/*
 * Builds the game center's home list inside a fragment. When the view is created it shows any
 * cached section list at once, then asks the server for the benefit settings and for the sections.
 * Fresh sections are written back as JSON and passed to showGameCenter. That method makes the
 * adapter on first use and only swaps its models after that. Making the adapter also starts one
 * feed ad request, and when that ad arrives it is kept in _feedAd and inserted into the adapter.
 * Tile taps come back through onJump and open the game in the game-center scene.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.GetBenefitsSettingResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.google.gson.Gson;
import com.vallavan.lib.leto.LetoNavigator;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.GameCenterResultBean;
import com.vallavan.lib.minigame.model.SharedData;
import com.vallavan.lib.minigame.util.ApiUtil;
import com.vallavan.lib.minigame.util.MGCUtil;

/**
 * The game center's section list: shows the cached copy at once, then the sections from the
 * server (which it caches), and a feed ad row once an ad loads. Tiles open their game through the
 * launcher. The benefit settings (which entries the profile row shows) are loaded with the sections.
 */
public class GameCenterHomeFragment extends Fragment implements IGameSwitchListener, ApiContainer.IApiResultListener {
    private static final String TAG = "GameCenterHomeFragment";
    /**
     * Bundle keys for the arguments that create writes; getGameCenterId and showGameCenter read
     * them back.
     */
    private static final String ARG_GC_ID = "gc_id";
    private static final String ARG_SRC_APP_ID = "src_app_id";

    private RecyclerView _recyclerView;
    private GameCenterHomeAdapter _adapter;
    /**
     * Made together with the adapter on the first showGameCenter call, so it is null until
     * sections have been shown; onApiSuccess uses it to fetch the ad by index.
     */
    private ApiContainer _apiContainer;
    /**
     * The loaded feed ad, null until the ad request succeeds; showGameCenter and onApiSuccess
     * insert it, and onDestroy destroys it.
     */
    private FeedAd _feedAd;

    /**
     * Puts the game center id and source app id in the arguments; use this rather than the
     * constructor, because showGameCenter reads the source app id from the arguments.
     */
    public static GameCenterHomeFragment create(int gameCenterId, String srcAppId) {
        GameCenterHomeFragment fragment = new GameCenterHomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_GC_ID, gameCenterId);
        args.putString(ARG_SRC_APP_ID, srcAppId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns 0 when the fragment has no arguments.
     */
    public int getGameCenterId() {
        return getArguments() == null ? 0 : getArguments().getInt(ARG_GC_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        View view = inflater.inflate(MResource.getIdByName(ctx, "R.layout.leto_minigame_fragment_game_center_home"), container, false);
        _recyclerView = view.findViewById(MResource.getIdByName(ctx, "R.id.leto_recyclerView"));
        _recyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        // The cached list is shown first so the screen is filled before the network answers; a
        // cache without game center data is ignored and the list stays empty until the request
        // returns.
        GameCenterResultBean cached = MGCUtil.loadGameList(ctx);
        if (cached != null && cached.getGameCenterData() != null) {
            showGameCenter(cached);
        }
        loadGameCenter();
        return view;
    }

    private void loadGameCenter() {
        final Context ctx = getContext();
        // The benefit settings result only redraws an adapter that already exists; nothing else is
        // done with it here.
        MGCApiUtil.getBenefitSettings(ctx, new HttpCallbackDecode<GetBenefitsSettingResultBean>(ctx, null) {
            @Override
            public void onDataSuccess(GetBenefitsSettingResultBean data) {
                // Callbacks can arrive after the fragment is detached, so isAdded guards every UI
                // step.
                if (_adapter != null && isAdded()) {
                    _adapter.notifyDataSetChanged();
                }
            }
        });
        ApiUtil.getGameCenterData(ctx, getGameCenterId(), new HttpCallbackDecode<GameCenterResultBean>(ctx, null) {
            @Override
            public void onDataSuccess(GameCenterResultBean data) {
                if (data == null || data.getGameCenterData() == null || !isAdded()) {
                    return;
                }
                // Fresh data is saved as JSON under this name before it is shown, replacing the
                // previous copy.
                GameUtil.saveJson(ctx, new Gson().toJson(data), "MORE_MINI_GAME_LIST");
                showGameCenter(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                LetoTrace.e(TAG, "load game center failed: " + code + " " + msg);
                // A toast appears only when nothing is on screen yet, that is, no cached list was
                // shown; otherwise the failure is only logged and the cached list stays.
                if (_adapter == null && isAdded()) {
                    ToastUtil.s(ctx, msg);
                }
            }
        });
    }

    /**
     * Both the cache path and the network path end here, so this can run twice: with a cache, the
     * first call creates the adapter and the second only replaces its models.
     */
    private void showGameCenter(GameCenterResultBean model) {
        // Challenge game icon URLs are cached in SharedData from every model that is shown.
        SharedData.cacheChallengeGameIconUrls(model);
        if (_adapter == null) {
            _adapter = new GameCenterHomeAdapter(getContext(), model, true, this);
            _adapter.setGameCenterInfo(getGameCenterId(), "");
            _adapter.setSourceGame("", getArguments().getString(ARG_SRC_APP_ID), "");
            _adapter.setFragment(this);
            _recyclerView.setAdapter(_adapter);
            // The ad request starts only once, together with the adapter, so onApiSuccess can rely
            // on the adapter existing.
            _apiContainer = new ApiContainer(getContext());
            _apiContainer.loadFeedAd(this);
        } else {
            _adapter.setGameModels(model);
        }
        // After a model swap, an ad that is already loaded is inserted again so the ad row is
        // present with the new model as well.
        if (_feedAd != null) {
            _adapter.insertFeedAd(_feedAd);
        }
        _adapter.setHasMore(model.isHas_more());
        _adapter.notifyDataSetChanged();
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object data) {
        // The result data is the index of the loaded ad inside the container; other API results,
        // and results that arrive after detach, are ignored.
        if (apiName == ApiContainer.ApiName.LOAD_FEED_AD && isAdded()) {
            _feedAd = _apiContainer.getFeedAd((Integer) data);
            if (_feedAd != null) {
                _adapter.insertFeedAd(_feedAd);
                _adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed ad load leaves the list without an ad row.
     */
    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, Object data, boolean isAd) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad and the container that loaded it; either can be null if no sections were
        // ever shown or no ad arrived.
        if (_feedAd != null) {
            _feedAd.destroy();
        }
        if (_apiContainer != null) {
            _apiContainer.destroy();
        }
    }

    /**
     * Opens the tapped game through the launcher with the app's channel id and the game-center
     * scene.
     */
    @Override
    public void onJump(GameCenterData_Game game, GameExtendInfo extendInfo) {
        Context ctx = getContext();
        LetoNavigator.jumpGame(ctx, BaseAppUtil.getChannelID(ctx), game.getGameId(), LetoScene.GAMECENTER, "", extendInfo);
    }
}
