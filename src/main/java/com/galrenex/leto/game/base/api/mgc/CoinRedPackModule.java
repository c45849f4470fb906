/*
 * Bridges game script calls to coin and red-pack features: it adds coins, reads the user's coin
 * balance, and picks, shows and reports on red-pack reward dialogs. onCreate asynchronously loads
 * the pass-level gift table that the PASS_REMOTE red pack later searches. showRedPack runs in
 * three passes over one RedPackRequest: it parses the request and works out the base coin and
 * video ratio, then attaches a close listener, then shows the dialog, fetching the amount from the
 * server first for SCENE_REMOTE. Local tier lists are cached on the module after their first use,
 * and the last shown dialog is kept so onDestroy can dismiss it.
 */
package com.galrenex.leto.game.base.api.mgc;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.mgc.GameLevelTaskManager;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.bean.GameLevelResultBean;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.PassLevelGift;
import com.galrenex.leto.game.base.mgc.bean.PreAddCoinResultBean;
import com.galrenex.leto.game.base.mgc.dialog.IMGCCoinDialogListener;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation lists addCoin, getUserCoin and showRedPack, the same names as the three public
 * handlers that take a callbackId, a JSON data string and an IApiCallback.
 */
@LetoApi(names = {"addCoin", "getUserCoin", "showRedPack"})
public class CoinRedPackModule extends AbsModule {
    // Stays null until the request started in onCreate succeeds; until then a PASS_REMOTE red pack
    // fails with the missing-configuration message.
    private List<PassLevelGift> passLevelGifts;
    // Holds only the most recently shown red-pack dialog, so that onDestroy can close it.
    private Dialog redPackDialog;
    // Cache of SCENE_LOCAL_LIMIT tiers, filled from the first request that supplies local_limits;
    // once it is non-empty, local_limits in later requests is ignored.
    private List<RedPackRequest.LocalLimit> localLimits = new ArrayList<>();
    // Same caching rule as localLimits, kept apart for ROOKIE_LOCAL_LIMIT so the two tier tables
    // never mix.
    private List<RedPackRequest.LocalLimit> rookieLocalLimits = new ArrayList<>();

    public CoinRedPackModule(Context context) {
        super(context);
    }

    public CoinRedPackModule(ILetoGameContainer gameContainer) {
        super(gameContainer);
        // onCreate and the handlers read the app id from _appConfig.
        _appConfig = gameContainer.getAppConfig();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The result is written to passLevelGifts without any callback to the game; if the request
        // fails the field stays null.
        MGCApiUtil.getPassLevelSettings(mContext, _appConfig.getAppId(), new HttpCallbackDecode<List<PassLevelGift>>(mContext, null, new TypeToken<List<PassLevelGift>>() {
        }.getType()) {
            @Override
            public void onDataSuccess(List<PassLevelGift> passLevelGifts) {
                applyPassLevelGifts(passLevelGifts);
            }

            public void applyPassLevelGifts(List<PassLevelGift> passLevelGifts) {
                CoinRedPackModule.this.passLevelGifts = passLevelGifts;
            }
        });
    }

    // 增加金币
    public void addCoin(final String callbackId, final String data, final IApiCallback callback) {
        // Shared by both the success and error paths, so error replies also carry this object,
        // empty or partly filled.
        final JSONObject result = new JSONObject();
        try {
            JSONObject dataJson = new JSONObject(data);
            // A missing or non-numeric coin falls back to 0 and is rejected by the check below.
            int coin = dataJson.optInt("coin", 0);
            int reason = dataJson.optInt("reason", 0);
            // Only positive amounts reach the server; 0 or a negative value returns status 1 at
            // once without a request.
            if (coin <= 0 ) {
                // Error replies here and below put the message text in the first argument, the
                // slot that success replies fill with callbackId.
                callback.onResult(packageResultData("要添加的金币数为0", 1, result));
                return;
            }

            final Context context = mLetoContainer.getLetoContext();
            // Coin amount and app id come from the request and config; the empty string and 18 are
            // passed through unchanged.
            MGCApiUtil.addCoin(context, _appConfig.getAppId(), coin, "", 18, new HttpCallbackDecode<AddCoinResultBean>(context, null) {
                @Override
                public void onDataSuccess(AddCoinResultBean addCoinResultBean) {
                    handleAddCoin(addCoinResultBean);
                }

                public void handleAddCoin(AddCoinResultBean data) {
                    try {
                        // coin reports the amount the server actually added and
                        // today_received_coin the server's total, not the amount the game asked
                        // for.
                        result.put("coin", data.getAdd_coins());
                        result.put("today_received_coin", data.getTotal_coins());
                        callback.onResult(packageResultData(callbackId, 0, result));
                    } catch (JSONException e) {
                        callback.onResult(packageResultData(e.getLocalizedMessage(), 1, result));
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    callback.onResult(packageResultData(msg, 1, result));
                }
            });
        } catch (Throwable e) {
            callback.onResult(packageResultData(e.getLocalizedMessage(), 1, result));
        }
    }

    // 获取用户当前金币
    public void getUserCoin(final String callbackId, final String data, final IApiCallback callback) {
        // The data argument is not read; the balance depends only on the current user known to the
        // context.
        final Context context = mLetoContainer.getLetoContext();
        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean getUserCoinResultBean) {
                handleUserCoin(getUserCoinResultBean);
            }

            // Builds the reply from the server bean plus the locally held coin-to-RMB ratio in
            // MGCSharedModel.
            public void handleUserCoin(GetUserCoinResultBean getUserCoinResultBean) {
                JSONObject result = new JSONObject();
                try {
                    result.put("coin", getUserCoinResultBean.getCoins());
                    result.put("today_received_coin", getUserCoinResultBean.getToday_coins());
                    result.put("coin_rmb_ratio", MGCSharedModel.coinRmbRatio);
                    result.put("today_receivable_coin", getUserCoinResultBean.getToday_receivable_coin());
                } catch (Throwable e) {
                    callback.onResult(packageResultData(callbackId, 1, result));
                    return;
                }
                callback.onResult(packageResultData(callbackId, 0, result));
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Network or server failure answers with status 1 and no result object.
                callback.onResult(packageResultData(callbackId, 1, null));
            }
        });
    }

    // Sends the onAppRedPackClose event to the game with success, abort, the coin added and the
    // redPackId so the game can match the event to its showRedPack call.
    private void notifyRedPackClose(int redPackId, boolean success, boolean abort, int coin) {
            // Without a container there is nobody to notify, so the event is dropped silently.
            if (mLetoContainer == null) {
                return;
            }

        try {
            JSONObject postData = new JSONObject();
            postData.put("success", success);//是否获取成功
            postData.put("abort", abort);//是否被用户中止
            postData.put("add_coin",coin);
            postData.put("redPackId", redPackId);
            mLetoContainer.notifyServiceSubscribeHandler("onAppRedPackClose", postData.toString(), 0);
        } catch (JSONException e) {
            return;
        }
    }


    // The callback answers whether the dialog could be shown; the user's outcome arrives later
    // through onAppRedPackClose, and only when workflow is not 1 or for upgrades.
    public void showRedPack(final String callbackId, final String data, final IApiCallback callback) {
        final RedPackRequest request = new RedPackRequest();
        try {
            JSONObject json = new JSONObject(data);
            // workflow defaults to 1, which picks the workflow-1 dialog and, for most modes, skips
            // the close listener.
            request.redPackId = json.optInt("redPackId", 0);
            request.workflow = json.optInt("workflow", 1);
            // A missing mode gives an empty string, and empty or unknown names make valueOf throw
            // IllegalArgumentException, which the catch below turns into the parameter error.
            request.mode = RedPackRequest.Mode.valueOf(json.optString("mode", ""));
            if (request.mode == null) {
                callback.onResult(packageResultData("获取红包参数失败", 1, null));
                return;
            }
            switch (request.mode) {
                case PASS_REMOTE:
                    request.scene = CoinDialogScene.PASS_LEVEL;
                    request.level = json.optInt("level", 0);
                    if (passLevelGifts == null) {
                        callback.onResult(packageResultData("没有过关奖励配置", 1, null));
                        return;
                    }
                    PassLevelGift lg = null;
                    // Linear search that takes the first gift whose pass_value equals the level;
                    // later duplicates for the same level are never used.
                    for (PassLevelGift g : passLevelGifts) {
                        if (g.getPass_value() == request.level) {
                            lg = g;
                            break;
                        }
                    }
                    if (lg == null) {
                        callback.onResult(packageResultData("通过本关没有奖励", 1, null));
                        return;
                    }
                    request.passGift = lg;
                    // The gift's coins become the base amount and its coins_multiple the video
                    // ratio offered in the dialog.
                    request.coin = request.passGift.getCoins();
                    request.videoRatio = request.passGift.getCoins_multiple();
                    break;
                case UPGRADE_REMOTE:
                    request.scene = CoinDialogScene.GAME_UPGRADE;
                    request.levelId = json.optString("id", "");
                    request.level = json.optInt("level", 0);
                    // An upgrade red pack needs the level id; without it nothing is looked up.
                    if (TextUtils.isEmpty(request.levelId)) {
                        callback.onResult(packageResultData("获取红包参数失败", 1, null));
                        return;
                    }
                    // Both the shared benefit settings and the per-app level task data must be
                    // loaded first, since the reward and the ratio below come from them.
                    if (!MGCSharedModel.isBenefitSettingsInited() || !GameLevelTaskManager.isInited(_appConfig.getAppId())) {
                        callback.onResult(packageResultData("未能获取到升级奖励配置", 1, null));
                        return;
                    }
                    //读取升级奖励配置
                    request.gameLevels.put(request.levelId, request.level);
                    // gameLevels maps level id to level and is reused by the upgrade close
                    // listener, which runs the same query again.
                    List<GameLevelResultBean> gameLevelResultBeans = GameLevelTaskManager.getGameRewardLevel(_appConfig.getAppId(), request.gameLevels);
                    if (gameLevelResultBeans == null || gameLevelResultBeans.size() == 0) {
                        callback.onResult(packageResultData("本次升级没有奖励", 1, null));
                        return;
                    }
                    // Only the first matching level record is used, with the level stored under
                    // that record's level_id.
                    request.levelReward = GameLevelTaskManager.getRewardLevel(gameLevelResultBeans.get(0),
                            request.gameLevels.get(gameLevelResultBeans.get(0).level_id));
                    if (request.levelReward == null) {
                        callback.onResult(packageResultData("本次升级没有奖励", 1, null));
                        return;
                    }
                    // The coin comes from the level reward, while the video ratio comes from the
                    // shared level-upgrade benefit setting.
                    request.upgrade = MGCSharedModel.benefitSettings.getLevelhb();
                    request.coin = request.levelReward.getCoins();
                    request.videoRatio = request.upgrade.getCoins_multiple();
                    break;
                case SCENE_REMOTE:
                    request.scene = CoinDialogScene.SCENE_EVENT;
                    // Only the credit is read here; coin and ratio are set after the preAddCoin
                    // reply in the show pass.
                    request.credit = json.optInt("credit", 0);
                    break;
                case SCENE_LOCAL_LIMIT:
                    request.scene = CoinDialogScene.SCENE_LOCAL_LIMIT;
                    List<RedPackRequest.LocalLimit> sceneLocalLimitList = new ArrayList<>();
                    JSONArray sceneLocalLimitJsArray = json.optJSONArray("local_limits");
                    // A cached tier list wins over the request's local_limits, so tier changes
                    // sent later have no effect until the module is recreated.
                    if (!localLimits.isEmpty()) {
                        sceneLocalLimitList.addAll(localLimits);
                    } else {
                        if (sceneLocalLimitJsArray == null) {
                            callback.onResult(packageResultData("获取红包参数失败", 1, null));
                            return;
                        }
                        int jsArrayLen = sceneLocalLimitJsArray.length();
                        for (int i = 0; i < jsArrayLen; i++) {
                            JSONObject jsLimit = sceneLocalLimitJsArray.optJSONObject(i);
                            // Entries that are not JSON objects are skipped; missing numeric
                            // fields become 0.
                            if (jsLimit != null) {
                                RedPackRequest.LocalLimit limit = new RedPackRequest.LocalLimit();
                                limit.limit = jsLimit.optInt("limit", 0);
                                limit.maxAward = jsLimit.optInt("max_award", 0);
                                limit.minAward = jsLimit.optInt("min_award", 0);
                                limit.videoRatio = jsLimit.optInt("video_ratio", 0);
                                sceneLocalLimitList.add(limit);
                            }
                        }
                        this.localLimits.clear();
                        this.localLimits.addAll(sceneLocalLimitList);
                    }
                    // An empty local_limits array, or one holding only non-objects, leaves no tier
                    // and returns the parameter error.
                    if (sceneLocalLimitList.isEmpty()) {
                        callback.onResult(packageResultData("获取红包参数失败", 1, null));
                        return;
                    }
                    // 取第一个能覆盖当前金币数的档位，都不满足则取最后一档
                    boolean inRange = false;
                    // Tiers are checked in the order supplied, not sorted; with limits 100 then
                    // 500 and myCoin 300 the second tier is chosen, and with myCoin 800 none match
                    // and the last tier is used.
                    for (RedPackRequest.LocalLimit localLimit : sceneLocalLimitList) {
                        if (MGCSharedModel.myCoin <= localLimit.limit) {
                            inRange = true;
                            // Math.random is in [0,1), so the award runs from minAward up to
                            // maxAward minus one; e.g. min 10, max 20 and random 0.57 give 10 +
                            // (int)5.7 = 15; equal bounds always give minAward.
                            request.coin = localLimit.minAward + ((int) ((localLimit.maxAward - localLimit.minAward) * Math.random()));
                            request.videoRatio = localLimit.videoRatio;
                            break;
                        }
                    }
                    if (!inRange) {
                        RedPackRequest.LocalLimit localLimit = sceneLocalLimitList.get(sceneLocalLimitList.size() - 1);
                        request.coin = localLimit.minAward + ((int) ((localLimit.maxAward - localLimit.minAward) * Math.random()));
                    request.videoRatio = localLimit.videoRatio;
                    }
                    break;
                case ROOKIE_LOCAL_LIMIT:
                    request.scene = CoinDialogScene.ROOKIE_LOCAL_LIMIT;
                    // The rookie flag defaults to true, so a device that has never cleared it is
                    // treated as new.
                    boolean isNew = SharePreferencesUtil.loadBoolean(mContext, "is_rookie", true);
                    if (!isNew) {
                        callback.onResult(packageResultData("非新手", 1, null));
                        return;
                    }

                    List<RedPackRequest.LocalLimit> rookieLocalLimitList = new ArrayList<>();
                    JSONArray sceneRookieLocalLimitJsArray = json.optJSONArray("local_limits");
                    // Same tier-cache rule as the scene case, but using rookieLocalLimits.
                    if (!rookieLocalLimits.isEmpty()) {
                        rookieLocalLimitList.addAll(rookieLocalLimits);
                    } else {
                        if (sceneRookieLocalLimitJsArray == null) {
                            callback.onResult(packageResultData("获取红包参数失败", 1, null));
                            return;
                        }
                        int jsArrayLen = sceneRookieLocalLimitJsArray.length();
                        for (int i = 0; i < jsArrayLen; i++) {
                            JSONObject jsLimit = sceneRookieLocalLimitJsArray.optJSONObject(i);
                            if (jsLimit != null) {
                                RedPackRequest.LocalLimit limit = new RedPackRequest.LocalLimit();
                                limit.limit = jsLimit.optInt("limit", 0);
                                limit.maxAward = jsLimit.optInt("max_award", 0);
                                limit.minAward = jsLimit.optInt("min_award", 0);
                                limit.videoRatio = jsLimit.optInt("video_ratio", 0);
                                rookieLocalLimitList.add(limit);
                            }
                        }
                        rookieLocalLimits.clear();
                        rookieLocalLimits.addAll(rookieLocalLimitList);
                    }
                    if (rookieLocalLimitList.isEmpty()) {
                        callback.onResult(packageResultData("获取红包参数失败", 1, null));
                        return;
                    }
                    // 取第一个能覆盖当前金币数的档位，都不满足则取最后一档
                    boolean rookieInRange = false;
                    // Same first-matching-tier rule, falling back to the last tier, as the scene
                    // case above.
                    for (RedPackRequest.LocalLimit localLimit : rookieLocalLimitList) {
                        if (MGCSharedModel.myCoin <= localLimit.limit) {
                            rookieInRange = true;
                            request.coin = localLimit.minAward + ((int) ((localLimit.maxAward - localLimit.minAward) * Math.random()));
                            request.videoRatio = localLimit.videoRatio;
                            break;
                        }
                    }
                    if (!rookieInRange) {
                        RedPackRequest.LocalLimit localLimit = rookieLocalLimitList.get(rookieLocalLimitList.size() - 1);
                        request.coin = localLimit.minAward + ((int) ((localLimit.maxAward - localLimit.minAward) * Math.random()));
                        request.videoRatio = localLimit.videoRatio;
                    }
                    break;
            }

        } catch (JSONException | IllegalArgumentException e) {
            callback.onResult(packageResultData("获取红包参数失败", 1, null));
            return;
        }

        //设置监听
        switch (request.mode) {
            case PASS_REMOTE:
            case SCENE_REMOTE:
            case SCENE_LOCAL_LIMIT:
            case ROOKIE_LOCAL_LIMIT:
                // With workflow 1 these modes get no listener here, so no close event is sent and
                // the rookie flag is not cleared by this code.
                if(request.workflow != 1) {
                    request.listener = new IMGCCoinDialogListener() {
                        @Override
                        public void onExit(boolean coinAdded, int coin) {
                            // A positive coin count is reported as success; abort is always false
                            // from this listener.
                            notifyRedPackClose(request.redPackId, coin > 0, false, coin);

                            // The rookie flag is cleared only after a rookie red pack closes, so
                            // later rookie requests fail with the non-rookie message.
                            if (request.mode == RedPackRequest.Mode.ROOKIE_LOCAL_LIMIT) {
                                SharePreferencesUtil.saveBoolean(mContext, "is_rookie", false);
                            }
                        }
                    };
                }
                break;
            case UPGRADE_REMOTE:
                // Upgrade red packs always get a listener, whatever the workflow, because the
                // reward must be marked as taken.
                request.listener = new IMGCCoinDialogListener() {
                    @Override
                    public void onExit(boolean coinAdded, int coin) {
                        if (coin > 0) {
                            // The reward levels are queried again at close time with the same
                            // gameLevels; if nothing matches, nothing is marked and no event is
                            // sent.
                            List<GameLevelResultBean> gameLevelResultBeans = GameLevelTaskManager.getGameRewardLevel(_appConfig.getAppId(), request.gameLevels);
                            if (gameLevelResultBeans == null || gameLevelResultBeans.size() == 0) {
                                return;
                            }
                            // Marks the chosen reward entry as received so the same upgrade reward
                            // is not offered again.
                            GameLevelTaskManager.setGameLevelRewarded(_appConfig.getAppId(),
                                    gameLevelResultBeans.get(0),
                                    request.levelReward.level_list_id);
                            //异步发送请求升级配置
                            MGCApiUtil.getGameUpgradeSettings(mContext, _appConfig.getAppId(), new HttpCallbackDecode<List<GameLevelResultBean>>(mContext, null, new TypeToken<List<GameLevelResultBean>>() {}.getType()) {
                                @Override
                                public void onDataSuccess(List<GameLevelResultBean> gameLevelResultBeans) {
                                    applyGameUpgradeSettings(gameLevelResultBeans);
                                }

                                public void applyGameUpgradeSettings(List<GameLevelResultBean> data) {
                                    try {
                                        if (data != null) {
                                            GameLevelTaskManager.addGameTask(_appConfig.getAppId(), data);
                                        } else {
                                            LetoTrace.w("JsApi", "获取升级奖励配置失败");
                                        }
                                    } catch (Throwable e) {
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            });

                            if(request.workflow != 1){
                                notifyRedPackClose(request.redPackId, coin > 0, false, coin);
                            }

                        } else if (request.workflow != 1) {
                            notifyRedPackClose(request.redPackId, coin > 0, false, coin);
                        }
                    }
                };
                break;
        }

        //显示红包
        switch (request.mode) {
            case PASS_REMOTE:
            case UPGRADE_REMOTE:
            case SCENE_LOCAL_LIMIT:
            case ROOKIE_LOCAL_LIMIT:
                // The reply is sent right after the dialog is shown, so status 0 means it was
                // displayed, not that coins were granted.
                showRedPackDialog(request);
                callback.onResult(packageResultData(callbackId, 0, null));
                break;
            case SCENE_REMOTE:
                // A loading dialog covers the preAddCoin request and is dismissed on both success
                // and failure.
                DialogUtil.showDialog(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_loading")));
                // The credit from the request is sent with the fixed value 36; the server decides
                // the amount and the multiple.
                MGCApiUtil.preAddCoin(mContext, _appConfig.getAppId(), request.credit, 36, new HttpCallbackDecode<PreAddCoinResultBean>(mContext, null) {
                    @Override
                    public void onDataSuccess(PreAddCoinResultBean preAddCoinResultBean) {
                        handlePreAddCoin(preAddCoinResultBean);
                    }

                    public void handlePreAddCoin(PreAddCoinResultBean preAddCoinResultBean) {
                        DialogUtil.dismissDialog();
                        if (preAddCoinResultBean != null) {
                            int coin = preAddCoinResultBean.getAdd_coins();
                            int coinsMultiple = preAddCoinResultBean.getCoins_multiple();
                            // The server amount is split back into a base value: add_coins 300
                            // with multiple 3 gives coin 100 and ratio 3; integer division
                            // truncates, so 100 with 3 gives 33; multiple 0 keeps the full amount.
                            request.coin = coinsMultiple != 0 ? coin / coinsMultiple : coin;
                            request.videoRatio = coinsMultiple;
                            showRedPackDialog(request);
                            callback.onResult(packageResultData(callbackId, 0, null));
                        } else {
                            // A success reply with no body is treated as a failure, and no dialog
                            // is shown.
                            callback.onResult(packageResultData("获取奖励配置失败", 1, null));
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        DialogUtil.dismissDialog();
                        callback.onResult(packageResultData("获取奖励配置失败", 1, null));
                    }
                });
                break;
        }
    }

    // Picks the dialog variant by workflow and replaces the stored reference; any dialog stored
    // earlier is not dismissed here.
    public void showRedPackDialog(RedPackRequest request) {
        if (request.workflow != 1) {
            redPackDialog = MGCDialogUtil.showRedPackDialogForWorkflow2(mContext, request);
        }else {
            redPackDialog = MGCDialogUtil.showRedPackDialogForWorkflow1(mContext, request);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent dialog is dismissed, and only while still showing; the reference is
        // cleared either way so a later onDestroy does nothing.
        if (redPackDialog != null && redPackDialog.isShowing()) {
            redPackDialog.dismiss();
        }
        redPackDialog = null;
    }


}
