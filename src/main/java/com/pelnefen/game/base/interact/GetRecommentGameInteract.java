/*
 * Posts a guess-you-like game-list request for one app id and turns the reply into a listener
 * call. The request carries only app_id. HttpCallbackDecode parses the reply into a
 * List<GameModel> by the TypeToken type, and its success and failure paths map onto onSuccess or
 * onFail. With a null listener the request is still sent, but its outcome is ignored.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.interact.GetGameInfoInteract;

import java.util.List;

public class GetRecommentGameInteract {
    /**
     * onSuccess always gets a list; a reply without data is a failure.
     */
    public interface GetGameListListener {
        void onSuccess(List<GameModel> gameList);

        void onFail(String errorNo, String strMsg);
    }

    /**
     * 获取猜你喜欢的游戏列表
     */
    public static void getGuessYouLikeGameList(Context context, String app_id, final GetGameListListener listener) {
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.setApp_id(app_id);
        HttpCallbackDecode<List<GameModel>> callback = new HttpCallbackDecode<List<GameModel>>(context, null,
                new TypeToken<List<GameModel>>() {
                }.getType()) {
            @Override
            public void onDataSuccess(List<GameModel> data) {
                if (listener == null) {
                    return;
                }
                // A reply that decodes to null is reported as LetoError.NO_DATA, so onSuccess
                // never sees null; an empty list still counts as success.
                if (data != null) {
                    listener.onSuccess(data);
                } else {
                    listener.onFail(LetoError.NO_DATA, "data is null");
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (listener != null) {
                    listener.onFail(errorNo, strMsg);
                }
            }
        };
        GetGameInfoInteract.post(context, SdkApi.getGameOnGuessYouLike(), requestBean, callback);
    }
}
