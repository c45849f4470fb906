/*
 * Manages a strip of recommended games pinned to the bottom of the activity's decor view.
 * createGuessYouLike inflates and attaches the strip once, hidden. show records the wish to
 * display and, when the app config enables the feature, fetches the list. On success the list is
 * stored, then on the main thread the strip is made visible if isShow still holds and a fresh
 * adapter is bound. hide only hides the strip, destroy detaches it and drops the reference, and
 * config updates re-run view creation while the strip is wanted.
 */
package com.vallavan.lib.leto.api.mgc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.interact.GetRecommentGameInteract;
import com.pelnefen.game.base.view.HorizontalListView;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.config.IAppConfigListener;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.ArrayList;
import java.util.List;

@LetoApi(names = {
        "createGuessYouLike",
        "GuessYouLike_show",
        "GuessYouLike_hide",
        "GuessYouLike_destroy"
})
public class GuessYouLikeModule extends AbsModule implements IAppConfigListener {

    // Holds the caller's latest show or hide request. It is checked again when the asynchronous
    // load finishes, so a hide issued while the request is in flight keeps the strip hidden.
    boolean isShow = false;
    View mGuessYouLike;
    // May be swapped for the list object the loader passes in, so the adapter can end up holding
    // the loader's own list.
    List<GameModel> mGameList = new ArrayList<GameModel>();
    GameAdapter mGameAdapter;
    HorizontalListView recyclerView;

    public GuessYouLikeModule(Context context) {
        super(context);
        // Registering lets onAppConfigUpdated build the view if the feature becomes enabled while
        // the strip is wanted.
        _appConfig.addListener(this);
    }


    // createGuessYouLikeView catches every Throwable itself, so a failure to build the view still
    // reports code 0 here.
    public void createGuessYouLike(String event, String param, IApiCallback callback) {
        try {
            this.createGuessYouLikeView();
            callback.onResult(packageResultData(event, 0, null));
        } catch (Throwable e) {
            callback.onResult(packageResultData(event, 1, null));
        }

    }

    // Clearing the reference lets the next createGuessYouLike inflate and attach a fresh strip
    // instead of reusing the detached one.
    public void destroy(String event, String param, IApiCallback callback) {
        if (mGuessYouLike != null) {
            ((ViewGroup) (mGuessYouLike.getParent())).removeView(mGuessYouLike);
            mGuessYouLike = null;
        }
        isShow = false;
        callback.onResult(packageResultData(event, 0, null));
    }

    public void hide(String event, String param, IApiCallback callback) {
        isShow = false;
        if (mGuessYouLike != null) {
            mGuessYouLike.setVisibility(View.GONE);
        }
        callback.onResult(packageResultData(event, 0, null));
    }

    // Nothing becomes visible here; visibility comes only after a successful load. With the
    // feature disabled nothing loads, and the callback reports 0 either way, before the
    // asynchronous load ends.
    public void show(String event, String param, IApiCallback callback) {
        isShow = true;
        if (isShow && _appConfig.isGuessYouLikeEnabled()) {
            this.loadGameList();
        }
        callback.onResult(packageResultData(event, 0, null));
    }

    private void createGuessYouLikeView() {
        try {
            // The null check means repeated create calls or config updates attach at most one
            // strip.
            if (mGuessYouLike == null) {
                // Requires mContext to be an Activity. A cast failure is swallowed by the catch
                // below and leaves mGuessYouLike null.
                ViewGroup act = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.BOTTOM | Gravity.CENTER;
                p.leftMargin = DensityUtil.dip2px(mContext, 10);
                p.rightMargin = DensityUtil.dip2px(mContext, 10);
                // The strip is full width less 10dp on each side, has a fixed 121dp height, and is
                // pinned to the bottom center.
                p.height = DensityUtil.dip2px(mContext, 121);

                mGuessYouLike = View.inflate(mContext, MResource.getIdByName(mContext, "R.layout.leto_game_layout_guess_you_like"), null);
                recyclerView = (HorizontalListView) mGuessYouLike.findViewById(MResource.getIdByName(mContext, "R.id.leto_listView"));
                // The strip is attached hidden; only the load callback in loadGameList makes it
                // visible.
                mGuessYouLike.setVisibility(View.GONE);
                act.addView(mGuessYouLike, p);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 加载游戏列表
     */
    private void loadGameList() {
        // onFail is empty, so on failure the strip keeps its previous visibility and list.
        GetRecommentGameInteract.getGuessYouLikeGameList(mContext, _appConfig.getAppId(), new GetRecommentGameInteract.GetGameListListener() {
            @Override
            public void onSuccess(final List<GameModel> gameList) {
                // A non-empty current list is cleared and refilled in place; otherwise the field
                // is replaced by the received list. Either way updateGameList then builds a new
                // adapter.
                if (mGameList != null && mGameList.size() > 0) {
                    mGameList.clear();
                    mGameList.addAll(gameList);
                } else {
                    mGameList = gameList;
                }
                // View changes are posted to the main looper because Android views must be touched
                // on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mGuessYouLike != null && isShow) {
                            mGuessYouLike.setVisibility(View.VISIBLE);
                        }
                        updateGameList();
                    }
                });
            }

            @Override
            public void onFail(String code, String message) {

            }
        });

    }

    // A new adapter is built on every load rather than notifying the old one. If the view was
    // never created, recyclerView is null and nothing is bound.
    private void updateGameList() {
        mGameAdapter = new GameAdapter(mContext, mGameList);
        if (recyclerView != null) {
            recyclerView.setAdapter(mGameAdapter);
        }
    }

    //刷新appconfig
    @Override
    public void onAppConfigUpdated() {
        // This only creates the still-hidden view and loads no list, so the strip appears only
        // after a later show.
        if (isShow && _appConfig.isGuessYouLikeEnabled()) {
            this.createGuessYouLikeView();
        }
    }

    /**
     * 猜你喜欢的游戏列表适配器
     */
    public class GameAdapter extends BaseAdapter {
        public Context mContext;
        List<GameModel> gameList;

        /**
         * Keeps the list by reference, so getCount and getView reflect later changes to that same
         * list.
         */
        public GameAdapter(Context mContext, List<GameModel> gameList) {
            this.mContext = mContext;
            this.gameList = gameList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return gameList == null ? 0 : gameList.size();
        }

        @Override
        public Object getItem(int i) {
            return gameList == null ? null : gameList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            GameHolder holder = null;
            // A row is inflated and its child views cached in a GameHolder tag only when no
            // recycled view is passed in; otherwise the cached holder is reused.
            if (view == null) {
                view = View.inflate(mContext, MResource.getIdByName(mContext, "R.layout.leto_game_item_guess_you_like_game"), null);
                holder = new GameHolder();
                holder.tv_game_name = (TextView) view.findViewById(MResource.getIdByName(mContext, "R.id.leto_tv_game_name"));
                holder.iv_game_icon = (ImageView) view.findViewById(MResource.getIdByName(mContext, "R.id.leto_iv_game_icon"));
                holder.root = view;
                view.setTag(holder);
            } else {
                holder = (GameHolder) view.getTag();
            }
            final GameModel gameModel = gameList.get(index);
            holder.tv_game_name.setText(gameModel.getName());
            // Icon loading is skipped once the activity is destroyed.
            if (!BaseAppUtil.isDestroy((Activity) mContext))
                GlideUtil.loadRoundedCornerWithBorder(mContext, gameModel.getIcon(), holder.iv_game_icon, 4, 2,
                        Color.parseColor("#ffffff"));

            // The listener is reset on every bind, so a recycled row opens the game now shown at
            // this index.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the chosen game with the host app id and the guess-you-like scene tag.
                    Leto.getInstance().jumpGameWithGameInfo(mContext, _appConfig.getAppId(), String.valueOf(gameModel.getId()), gameModel,
                            LetoScene.GUESS_YOU_LIKE, null);
                }
            });

            return view;
        }

        class GameHolder {
            TextView tv_game_name;
            ImageView iv_game_icon;
            View root;
        }


    }
}
