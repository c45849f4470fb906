/*
 * Opens the profit ranking screen: each call inflates a new ProfitRankingView with an empty model,
 * binds it to the Leto container and adds it over the window's decor view.
 */
package com.pelnefen.game.cgc.api;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelnefen.game.cgc.model.ProfitRankingModel;
import com.pelnefen.game.cgc.view.ProfitRankingView;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * 收益排行榜
 */
@LetoApi(names = {"showCGCProfitRanking"})
public class ProfitRankingModule extends AbsModule {

    public ProfitRankingModule(Context context) {
        super(context);
    }

    // Nothing tracks earlier views, so a second call lays another view on top. A code 1 reply is
    // sent when inflating, binding or attaching throws, for example when the context is not an
    // Activity.
    public void showCGCProfitRanking(String param, String callback, IApiCallback onComplete) {
        try {
            ProfitRankingView view = (ProfitRankingView) LayoutInflater.from(mContext).inflate(
                    MResource.getIdByName(mContext, "R.layout.leto_cgc_profit_ranking_view"), null);
            view.setModel(new ProfitRankingModel());
            view.bindLetoContainer(getLetoContainer());
            ViewGroup decorView = (ViewGroup) ((Activity)mContext).getWindow().getDecorView();
            decorView.addView(view);
        } catch (Throwable t) {
            onComplete.onResult(packageResultData(1, null));
        }
    }
}
