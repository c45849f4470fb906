/*
 * An image view that shows the icon of the game the server recommends above the running game.
 * loadGame posts the running game's app id, stores the returned game, loads its icon into this
 * view and tells the listener. A tap opens the stored game, and does nothing until a load has
 * succeeded.
 */
package com.vallavan.lib.leto.widget;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.ImageView;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.Leto;

/**
 * The icon of one game the server recommends above the running game; a tap opens that game.
 */
@Keep
public class TopGame extends ImageView implements View.OnClickListener {
    public interface TopGameLoadListener {
        void onLoaded();

        void onError();
    }

    /**
     * Id of the running game. It is sent in the request and passed as the source app when jumping.
     */
    private String _appId;
    /**
     * Null until a load succeeds. A later failed load keeps the game from an earlier success.
     */
    private GameModel _game;

    public TopGame(Context context, String appId) {
        super(context);
        _appId = appId;
        setScaleType(ScaleType.FIT_XY);
        setOnClickListener(this);
    }

    public void loadGame(final TopGameLoadListener listener) {
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.setApp_id(_appId);
        HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean));
        HttpCallbackDecode<GameModel> callback = new HttpCallbackDecode<GameModel>(getContext(), build.getAuthkey()) {
            @Override
            public void onDataSuccess(GameModel data) {
                if (data == null) {
                    // An empty response is reported as an error, the same as a failed request.
                    listener.onError();
                    return;
                }
                _game = data;
                GlideUtil.load(getContext(), data.getIcon(), TopGame.this);
                // onLoaded is called once the game is stored and its icon load has been requested.
                listener.onLoaded();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failure only tells the listener; the view and _game are left as they were.
                listener.onError();
            }
        };
        callback.setShowTs(false);
        new RxVolley.Builder()
                .url(SdkApi.getGameOnSingleTop())
                .params(build.getHttpParams())
                .httpMethod(RxVolley.Method.POST)
                .callback(callback)
                .setTag(getContext())
                .shouldCache(false)
                .doTask();
    }

    @Override
    public void onClick(View v) {
        if (_game != null) {
            // Passes the running game's id and the stored game model; the scene is always DEFAULT
            // here.
            Leto.getInstance().jumpGameWithGameInfo(getContext(), _appId, _game.getAppId(), _game, LetoScene.DEFAULT, null);
        }
    }
}
