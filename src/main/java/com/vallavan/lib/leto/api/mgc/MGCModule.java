/*
 * Bridges game calls for shake and bubble award notices, a floating shake icon, a push ad and the
 * user's property to host services. Award notices parse the JSON param and write a benefit log
 * entry. The icon calls post EventBus events and give no answer. showPushAd starts an activity and
 * keeps the callback, which onActivityResult answers later once the result is matched through
 * _requestingCode. getUserProperty answers asynchronously from a property loader, and onCreate
 * fetches benefit settings when they are not yet initialized.
 */
package com.vallavan.lib.leto.api.mgc;

import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelnefen.game.base.bean.MgcPropertyResultBean;
import com.pelnefen.game.base.event.FloatIconRelocateEvent;
import com.pelnefen.game.base.event.FloatIconVisibilityEvent;
import com.pelnefen.game.base.interact.PropertyInteract;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.api.adpush.PushAppManager;
import com.galrenex.leto.game.base.be.bean.mgc.PushAdBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.OnActivityResultListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.main.PushAppActivity;
import com.galrenex.leto.game.base.mgc.bean.GetBenefitsSettingResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "notifyShakeAwardResult",
        "notifyBubbleAwardResult",
        "setShakeIconPosition",
        "getShakeIconSize",
        "setShakeIconVisible",
        "showPushAd",
        "getUserProperty"
})
public class MGCModule extends AbsModule implements OnActivityResultListener {

    // Holds the callback from the latest showPushAd. A second call before the result arrives
    // replaces it, so only the latest caller is answered.
    private IApiCallback mApiCallback;
    // Set to 128 while a push-ad activity is pending and reset to 0 after any result is delivered;
    // isResultReceiver compares against it.
    protected int _requestingCode;

    /**
     * 小游戏信息
     */
    public final static String LETO_MSG_GAME_INFO = "__leto_game_info__";

    public MGCModule(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The fetch runs only while settings are not initialized, and its success handler does
        // nothing here.
        if (!MGCSharedModel.isBenefitSettingsInited()) {
            MGCApiUtil.getBenefitSettings(mContext, new HttpCallbackDecode<GetBenefitsSettingResultBean>(mContext, null) {
                @Override
                public void onDataSuccess(GetBenefitsSettingResultBean settings) {

                }
            });
        }
    }

    // Both the success and failure paths pass 1 to handlerCallBackResult, so callers tell them
    // apart by the data keys: "property" versus "errCode" and "errMsg". A null result bean
    // produces no callback at all.
    public void getUserProperty(final String event, String param, final IApiCallback callback) {
        String userId = LoginManager.getUserId(mContext);
        PropertyInteract interact = new PropertyInteract();
        interact.loadMgcProperty(mContext, userId, new PropertyInteract.CallBack() {
            @Override
            public void onSuccess(MgcPropertyResultBean resultBean) {
                JSONObject data = new JSONObject();
                if (resultBean != null) {
                    try {
                        data.put("property", resultBean.getTtProperty());
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    handlerCallBackResult(callback, event, 1, data);
                }
            }

            @Override
            public void onFail(String code, String message) {
                JSONObject data = new JSONObject();
                try {
                    data.put("errCode", code);
                    data.put("errMsg", message);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                handlerCallBackResult(callback, event, 1, data);
            }
        });
    }

    public void notifyShakeAwardResult(String event, String param, IApiCallback callback) {
        JSONObject data;
        try {
            data = new JSONObject(param);
            String task_id = data.optString("err_msg", "");
            String present_id = data.optString("award_id", "");
            // Only the amount, defaulting to 0, reaches the benefit log, tagged "shake". If param
            // is not valid JSON, no benefit is logged and a failure result is returned.
            int present_num = data.optInt("amount", 0);
            // The event type is the ordinal of LETO_BENEFITS_TAKE_GAME_COIN, and the other numeric
            // slots are 0. For example, param {"amount":5} logs 5, and {} logs 0.
            GameStatisticManager.statisticBenefitLog(mContext, _appConfig.getAppId(), StatisticEvent.LETO_BENEFITS_TAKE_GAME_COIN.ordinal(), present_num, 0, 0, 0, "shake", 0);
            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            callback.onResult(packageResultData(event, 1, null));
        }

    }

    // Same flow as notifyShakeAwardResult but tagged "bubble". For example, {"amount":3} logs 3,
    // and invalid JSON logs nothing and reports code 1.
    public void notifyBubbleAwardResult(String event, String param, IApiCallback callback) {
        JSONObject data;
        try {
            data = new JSONObject(param);
            String task_id = data.optString("err_msg", "");
            String present_id = data.optString("award_id", "");
            int present_num = data.optInt("amount", 0);
            GameStatisticManager.statisticBenefitLog(mContext, _appConfig.getAppId(), StatisticEvent.LETO_BENEFITS_TAKE_GAME_COIN.ordinal(), present_num, 0, 0, 0, "bubble", 0);
            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    // No path invokes the callback, and invalid JSON is silently ignored. Missing fields default
    // to left 0, top 0 and not pinned.
    public void setShakeIconPosition(String event, String param, IApiCallback callback) {
        JSONObject data;
        try {
            data = new JSONObject(param);
            int left = data.optInt("left", 0);
            int top = data.optInt("top", 0);
            boolean pinned = data.optBoolean("pinned", false);
            FloatIconRelocateEvent relocateEvent = new FloatIconRelocateEvent();
            relocateEvent.viewId = 0;
            relocateEvent.x = left;
            relocateEvent.y = top;
            relocateEvent.pinned = pinned;
            EventBus.getDefault().post(relocateEvent);
        } catch (JSONException e) {
        }
    }

    // The size is fixed and param is ignored: the answer is {"result":{"w":152,"h":153}} with code
    // 0.
    public void getShakeIconSize(String event, String param, IApiCallback callback) {
        JSONObject returnJsonObject = null;
        try {
            returnJsonObject = new JSONObject();
            JSONObject result = new JSONObject();
            result.put("w", 152);
            result.put("h", 153);
            returnJsonObject.put("result", result);

            callback.onResult(packageResultData(event, 0, returnJsonObject));
        } catch (JSONException e) {
        }
    }

    // A missing "visible" field defaults to false, so the icon is hidden. No callback is invoked
    // on any path.
    public void setShakeIconVisible(String event, String param, IApiCallback callback) {
        JSONObject data;
        try {
            data = new JSONObject(param);
            boolean visible = data.optBoolean("visible", false);
            FloatIconVisibilityEvent visibilityEvent = new FloatIconVisibilityEvent();
            visibilityEvent.viewId = 0;
            visibilityEvent.visible = visible;

            EventBus.getDefault().post(visibilityEvent);
        } catch (JSONException e) {

        }
    }

    // Sends onAppRedPackClose with success, abort, add_coin and redPackId as a JSON string to the
    // container's service subscribers, and does nothing when no container is attached.
    private void notifyRedPackClose(int redPackId, boolean success, boolean abort, int coinValue) {
        if (mLetoContainer != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("success", success);
                data.put("abort", abort);
                data.put("add_coin", coinValue);
                data.put("redPackId", redPackId);
                mLetoContainer.notifyServiceSubscribeHandler("onAppRedPackClose", data.toString(), 0);
            } catch (JSONException e) {
            }
        }
    }

    // The callback is stored before anything else so onActivityResult can answer it later. When no
    // ad is available it is answered at once with code 1, passing a message text where other
    // methods pass the event name.
    public void showPushAd(String event, String param, IApiCallback callback) {
        try {
            mApiCallback = callback;
            PushAdBean pushAdBean = PushAppManager.getInstance().getActivityPushAd(mContext);
            if (pushAdBean == null) {
                callback.onResult(packageResultData("暂无拉活广告", 1, null));
                return;
            }
            // The code is set before the activity starts, so isResultReceiver claims the matching
            // result.
            _requestingCode = 128;
            PushAppActivity.start(mContext, null, pushAdBean, _appConfig);

        } catch (Exception e) {
            callback.onResult(packageResultData("获取拉活广告异常", 1, null));
        }
    }


    @Override
    public boolean isResultReceiver(int requestCode) {
        return requestCode == _requestingCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A "result" extra of 1 reports code 0. Any other value, or a missing extra (default 0),
        // reports code 1, and so does a missing intent. Only the intent branch is posted to
        // HANDLER; the no-intent branch answers directly.
        if (requestCode == _requestingCode) {
            if (data != null) {
                final int result = data.getIntExtra("result", 0);
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 1) {
                            //成功
                            mApiCallback.onResult(packageResultData("success", 0, null));
                        } else {
                            //任务未结束，无法获取奖励
                            mApiCallback.onResult(packageResultData("任务未结束，无法获取奖励", 1, null));
                        }
                    }
                });

            } else {
                //任务未完成，无法获取奖励
                mApiCallback.onResult(packageResultData("任务未完成，无法获取奖励", 1, null));
            }
        }
        // Reset after every delivered result, so a repeated or late result no longer matches 128.
        _requestingCode = 0;
    }
}
