/*
 * Opens the recharge screen by inflating a new RechargeView, binding it to the Leto container and
 * adding it over the window's decor view.
 */
package com.pelnefen.game.cgc.api;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelnefen.game.cgc.model.RechargeViewModel;
import com.pelnefen.game.cgc.view.RechargeView;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * 充值
 */
@LetoApi(names = {"showCGCRecharge"})
public class RechargeModule extends AbsModule {

    public RechargeModule(Context context) {
        super(context);
    }

    // The model starts at currentCoinOne 0 and carries the caller's event name and onComplete
    // callback into the view. This method replies by itself only with code 1, when building or
    // attaching throws. Every call adds another view.
    public void showCGCRecharge(String param, String callback, IApiCallback onComplete) {
        try {
            RechargeView view = (RechargeView) LayoutInflater.from(mContext).inflate(
                    MResource.getIdByName(mContext, "R.layout.leto_cgc_recharge_view"), null);
            RechargeViewModel model = new RechargeViewModel();
            model.currentCoinOne = 0;
            model.event = param;
            model.callback = onComplete;
            view.setModel(model);
            view.bindLetoContainer(getLetoContainer());
            ViewGroup decorView = (ViewGroup) ((Activity)mContext).getWindow().getDecorView();
            decorView.addView(view);
        } catch (Throwable t) {
            onComplete.onResult(packageResultData(1, null));
        }
    }
}
