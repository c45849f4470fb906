package com.pelnefen.game.base.interact;

import android.content.Context;

import com.google.a.a.a.a.a.a_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;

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
        try {
            BaseRequestBean requestBean = new BaseRequestBean();
            requestBean.setApp_id(app_id);
            HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean));
            HttpCallbackDecode<List<GameModel>> callback = new HttpCallbackDecode<List<GameModel>>(context, build.getAuthkey(),
                    new TypeToken<List<GameModel>>() {
                    }.getType()) {
                @Override
                public void onDataSuccess(List<GameModel> data) {
                    if (listener == null) {
                        return;
                    }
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
            callback.setShowTs(false);
            new RxVolley.Builder()
                    .url(SdkApi.getGameOnGuessYouLike())
                    .params(build.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            a_2.b(e);
            if (listener != null) {
                listener.onFail("-1", e.getMessage());
            }
        }
    }
}
