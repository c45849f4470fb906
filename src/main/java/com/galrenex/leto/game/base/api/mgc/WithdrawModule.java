/*
 * Bridges game-side API calls to the withdraw and coin-exchange flows and to a floating withdraw
 * icon. showWithdraw picks a third-party handler registered through LetoEvents, or falls back to
 * the built-in ExchangeActivity or WithdrawActivity, and guards against repeated calls for one
 * second. The icon calls share the iconView field: create inflates the icon for a style and
 * reports its height, show attaches it to the activity's decor view and positions it, and hide
 * dismisses it. show has no effect until create has run. Icon work is done on the UI thread
 * through MainHandler.
 */
package com.galrenex.leto.game.base.api.mgc;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.mgc.ExchangeActivity;
import com.galrenex.leto.game.base.mgc.WithdrawActivity;
import com.galrenex.leto.game.base.mgc.bean.WithdrawListResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.ExchangeRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.IExchange;
import com.galrenex.leto.game.base.mgc.thirdparty.IWithdraw;
import com.galrenex.leto.game.base.mgc.thirdparty.WithdrawRequest;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names= {
        "showWithdraw", "WithdrawIcon_create", "WithdrawIcon_show", "WithdrawIcon_hide"
})
public class WithdrawModule extends AbsModule {

    // Set by showWithdraw and cleared 1000 ms later by a posted runnable. While it is true,
    // further showWithdraw calls return at once and never invoke their callback.
    private boolean withdrawBusy;
    // The single floating icon shared by create, show and hide. create replaces it when the
    // requested style differs, while hide dismisses it but keeps the reference.
    private BaseWithdrawIconView iconView;

    public WithdrawModule(ILetoGameContainer letoGameContainer) {
        super(letoGameContainer);
    }

    public WithdrawModule(Context context) {
        super(context);
    }

    public void onCreate() {
        super.onCreate();
        // Requests the withdraw list as soon as the module is created, and hands the decoded bean
        // to handleList inside the callback.
        MGCApiUtil.getWithdrawList(mContext, new HttpCallbackDecode<WithdrawListResultBean>(mContext, null) {
            @Override
            public void onDataSuccess(WithdrawListResultBean data) {
                handleList(data);
            }

            public void handleList(WithdrawListResultBean resultBean) {

            }
        });
    }

    public void showWithdraw(final String callbackId, String args, IApiCallback apiCallback) {
        // ignore repeated taps within one second
        if(withdrawBusy) {
            return;
        }
        withdrawBusy = true;
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                withdrawBusy = false;
            }
        }, 1000);
        Context context = mLetoContainer.getLetoContext();
        // Exchange type 2 routes to the coin-exchange flow and any other value to withdrawal. For
        // exchange, a registered third-party exchanger is used whenever one exists. For
        // withdrawal, the third-party handler is used only when MGCSharedModel.thirdpartyWithdraw
        // is also set.
        if(MGCSharedModel.coinExchageType == 2) {
            IExchange iExchange = LetoEvents.getThirdpartyExchange();
            if(iExchange != null) {
                iExchange.requestExchange(context, new ExchangeRequest(context));
            } else {
                ExchangeActivity.start(context);
            }
        } else {
            IWithdraw iWithdraw = LetoEvents.getThirdpartyWithdraw();
            if(MGCSharedModel.thirdpartyWithdraw && iWithdraw != null) {
                iWithdraw.requestWithdraw(context, new WithdrawRequest(context));
            } else {
                WithdrawActivity.start(getContext());
            }
        }

        // Reports code 0 as soon as the screen or handler is launched, not when the user finishes.
        apiCallback.onResult(packageResultData(callbackId, 0, null));
    }

    public void create(final String appName, final String json, final IApiCallback apiCallback) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Missing or unparseable JSON leaves styleId at 1.
                int styleId = 1;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    styleId = jsonObject.optInt("styleId", 1);
                } catch (Throwable th) {
                }
                int layoutId = 0;
                // A view of the same style is reused, so repeated create calls with an equal
                // styleId keep one instance and only report its height again.
                if (iconView != null) {
                    if (iconView.getStyleId() != styleId) {
                        iconView.dismiss();

                        iconView = null;
                    }
                }
                if (iconView == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    // The layout is looked up by name, so styleId 3 gives
                    // R.layout.leto_withdraw_icon_view_style_3. An unknown style yields id 0 and
                    // falls back to style 1.
                    layoutId = MResource.getIdByName(mContext, String.format("R.layout.leto_withdraw_icon_view_style_%d", styleId));
                    // fall back to style 1 when the requested layout does not exist
                    if (0 == layoutId) {
                        styleId = 1;
                        layoutId = MResource.getIdByName(mContext, String.format("R.layout.leto_withdraw_icon_view_style_%d", styleId));
                    }

                    // Inflated without a parent so that show can attach it later. The layout root
                    // must be a BaseWithdrawIconView, or the cast fails.
                    iconView = (BaseWithdrawIconView) inflater.inflate(layoutId, null);
                    iconView.setStyleId(styleId);
                }
                try {
                    JSONObject data = new JSONObject();
                    // On success the result data carries the icon's pixel height. A JSONException
                    // skips the callback entirely.
                    data.put("height", iconView.getPixelHeight());
                    apiCallback.onResult(AbsModule.packageResultData(0, data));
                } catch (JSONException e) {
                }
            }
        });
    }

    public void show(final String appName, final String json, final IApiCallback apiCallback) {
        // Without a prior create nothing is shown, yet the call still reports success.
        if(null != iconView) {
            MainHandler.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Position defaults to (10, 10). pinned turns dragging off, and dock turns
                    // docking on.
                    int left = 10;
                    int top = 10;
                    boolean pinned = false;
                    boolean dock = false;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        left = jsonObject.optInt("left", 10);
                        top = jsonObject.optInt("top", 10);
                        pinned = jsonObject.optBoolean("pinned", false);
                        dock = jsonObject.optBoolean("dock", false);
                    } catch (Throwable th) {
                    }
                    // Attaching only when the view has no parent lets repeated show calls simply
                    // move it. mContext must be an Activity for the decor view lookup.
                    if (iconView.getParent() == null) {
                        Activity activity = (Activity) mContext;
                        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                        rootView.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    iconView.setX(left);
                    iconView.setY(top);
                    iconView.setDraggable(!pinned);
                    iconView.setDockable(dock);

                    if(iconView.isDockable() && iconView.isUndocked()) {
                        // Docking is deferred by 100 ms and reads iconView again at that time, so
                        // it acts on whichever view is current then.
                        MainHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(iconView != null)
                                    iconView.dock();
                            }
                        }, 100);
                    }
                }
            });
        }
        // This result is sent on the caller's thread, before the posted UI work has run.
        apiCallback.onResult(packageResultData(0, null));
    }

    public void hide(final String appName, String json, final IApiCallback apiCallback) {
        MainHandler.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (iconView != null) {
                    iconView.dismiss();
                }
                // Unlike show, the result is sent from the UI thread after dismissal, and it is
                // also sent when no icon exists.
                apiCallback.onResult(AbsModule.packageResultData(0, null));
            }
        });
    }
}
