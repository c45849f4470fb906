/*
 * Fetches the lock-screen game list for one app id and hands it to a listener. The app id is put
 * into a request bean and serialised to JSON. It becomes HTTP params whose auth key is also given
 * to the decoding callback, and is then POSTed to the lock-screen endpoint. The callback decodes
 * the reply as a list and forwards success or failure. An exception thrown while setting up the
 * request is reported as a failure with code "-1".
 */
package com.pelnefen.game.base.interact;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.bean.LockScreenGameResultBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;

import java.util.List;

public class GetLockScreenGameInteract {
    /**
     * Receives either the decoded list or an error code and message; passing a null listener makes
     * the request fire with no one told of the outcome.
     */
    public interface GetGameListListener {
        void onSuccess(List<LockScreenGameResultBean> resultBean);

        void onFail(String errorNo, String strMsg);
    }

    /**
     * 获取锁屏游戏列表
     */
    public static void getLockScreenGameList(Context context, String app_id, GetGameListListener getGameInfoListener) {
        try {
             BaseRequestBean requestBean = new BaseRequestBean();
            requestBean.setApp_id(app_id);
            HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean));
            // The TypeToken hands the decoder the full generic type, so a JSON array becomes
            // List<LockScreenGameResultBean> instead of a list of raw maps.
            HttpCallbackDecode<List<LockScreenGameResultBean>> callback = new HttpCallbackDecode<List<LockScreenGameResultBean>>(context, build.getAuthkey(),
                    new TypeToken<List<LockScreenGameResultBean>>() {
                    }.getType()) {
                @Override
                public void onDataSuccess(List<LockScreenGameResultBean> data) {
                    if (getGameInfoListener != null) {
                        getGameInfoListener.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (getGameInfoListener != null) {
                        getGameInfoListener.onFail(errorNo, strMsg);
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            callback.setShowTs(false);
            new RxVolley.Builder()
                    .url(SdkApi.getLockScreenGame())
                    .params(build.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback)
                    .setTag(context)
                    .doTask();
        } catch (Exception e) {
            // Only exceptions thrown inside this method land here; errors reported through the
            // callback arrive via onFailure. A null exception message is passed on unchanged.
            ThrowableExtension.printStackTrace(e);
            if (getGameInfoListener != null) {
                getGameInfoListener.onFail("-1", e.getMessage());
            }
        }
    }
}
