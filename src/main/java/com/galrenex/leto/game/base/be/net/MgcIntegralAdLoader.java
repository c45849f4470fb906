/*
 * Fetches the integral-wall task list from the SDK server with RxVolley, maps each task to an
 * MgcAdBean and hands the list to an IAdCallback; convertToAdBean then picks one bean to offer
 * from such a list. The request body is a BaseRequestBean as json. Every failure reaches the
 * callback with code -1 and the server message.
 */
package com.galrenex.leto.game.base.be.net;

import android.content.Context;

import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.bean.MgcIntegralTaskResultBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the MGC integral-wall tasks (apps to download, install and open) as ad beans.
 */
public class MgcIntegralAdLoader {
    public static void loadIntegralAds(Context context, final IAdCallback callback) {
        HttpParamsBuild params = new HttpParamsBuild(new Gson().toJson(new BaseRequestBean()));
        HttpCallbackDecode<List<MgcIntegralTaskResultBean>> httpCallback = new HttpCallbackDecode<List<MgcIntegralTaskResultBean>>(context, params.getAuthkey(),
                new TypeToken<List<MgcIntegralTaskResultBean>>() {}.getType()) {
            @Override
            public void onDataSuccess(List<MgcIntegralTaskResultBean> data) {
                List<MgcAdBean> adList = new ArrayList<>();
                // A null payload still counts as success and gives onSuccess an empty list, so a
                // caller must check the size before calling convertToAdBean.
                if (data != null) {
                    for (MgcIntegralTaskResultBean task : data) {
                        MgcAdBean adBean = new MgcAdBean();
                        adBean.adTitle = task.mMainTitle;
                        adBean.adSubtitle = task.mSubTitle;
                        adBean.adIcon = task.mIconUrl;
                        // The main title serves as both ad title and app name, and the icon url as
                        // both ad icon and app icon.
                        adBean.dappName = task.mMainTitle;
                        adBean.dappPkgName = task.mPkgName;
                        adBean.dappIconUrl = task.mIconUrl;
                        // The download url goes to alternateClickUrl and the jump url to clickUrl.
                        adBean.alternateClickUrl = task.mDownloadUrl;
                        adBean.clickUrl = task.mJumpUrl;
                        adList.add(adBean);
                    }
                }
                callback.onSuccess(adList);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The server's String code is dropped, so every failure looks the same to the
                // callback apart from its message.
                callback.onFail(-1, msg);
            }
        };
        httpCallback.setShowTs(false);
        RxVolley.post(SdkApi.getIntegralWallTaskList(), params.getHttpParams(), httpCallback);
    }

    /**
     * The task to offer: the first app not installed yet, else the first one.
     */
    public static MgcAdBean convertToAdBean(Context context, List<MgcAdBean> adList) {
        // Walks in list order: with A installed and B and C not installed, B is returned.
        for (MgcAdBean adBean : adList) {
            if (!BaseAppUtil.isInstallApp(context, adBean.dappPkgName)) {
                return adBean;
            }
        }
        // Reached only when every listed app is installed. The list must not be empty, because
        // get(0) on an empty list throws IndexOutOfBoundsException.
        return adList.get(0);
    }
}
