/*
 * Lets a game open another mini game, return to the one that launched it, or open the game center.
 * navigateToMiniProgram looks the target up by appId through GetGameInfoInteract and launches it
 * with LetoNavigator. If that lookup fails, it falls back once: getGuessYouLikeGameList picks a
 * random recommended game, and that game is looked up instead. navigateBackMiniProgram builds a
 * VIEW intent from the source app id and path held in _appConfig. The lookup path reports its
 * result later through handlerCallBackResult; the other calls report before returning.
 */
package com.vallavan.lib.leto.api.open;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoNavigator;
import com.pelnefen.game.base.interact.GetRecommentGameInteract;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.interact.GetGameInfoInteract;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "navigateToMiniProgram",
        "navigateBackMiniProgram",
        "navigateToMoreMiniProgram",
})
public class MiniAppModule extends AbsModule {
    public MiniAppModule(Context context) {
        super(context);
    }

    public void navigateToMiniProgram(String event, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            // A missing appId becomes an empty string, which still goes to the lookup and, if that
            // fails, to the fallback.
            String appId = paramsJson.optString("appId");

            try {
                // Passing true allows the single guess-you-like fallback when this lookup fails.
                getGameInfo(appId, event, callback, true);
            } catch (ActivityNotFoundException e) {
                callback.onResult(packageResultData(event, 1, null));
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    public void navigateBackMiniProgram(String event, String params, IApiCallback callback) {
        // Without a recorded source app there is nowhere to go back to, so the call ends with
        // status 2 and an errMsg.
        String appId = _appConfig.getSrcAppId();

        if (TextUtils.isEmpty(appId)) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("errMsg", "No back entry mini app");
            } catch (JSONException e) {
            }
            callback.onResult(packageResultData(event, 2, resultJson));
            return;
        }

        // app path
        String appPath = _appConfig.getSrcAppPath();
        // This value is read from the host app's manifest meta-data and passed on as
        // src_in_game_box to the app being opened.
        boolean appExistMode = BaseAppUtil.getMetaBooleanValue(mContext, "MGC_BOX");
        // When the source runs in a game box, its app id forms part of the URI scheme. Otherwise a
        // fixed scheme is used, with the app id as the first path segment followed by the path.
        String appExistUrl = _appConfig.isSrcInGameBox()
                ? String.format("leto.%s://galrenex.com/%s", appId, appPath)
                : String.format("mgc.game.box://galrenex.com/%s/%s", appId, appPath);

        try {
            // open the source mini app
            Intent startIntentGameCocos = new Intent(Intent.ACTION_VIEW);
            startIntentGameCocos.setData(Uri.parse(appExistUrl));

            // The roles are swapped: the source app becomes the target, and this app is recorded
            // as the new source, so going back again can return here.
            startIntentGameCocos.putExtra("app_id", appId);
            startIntentGameCocos.putExtra("src_app_id", _appConfig.getAppId());
            startIntentGameCocos.putExtra("src_in_game_box", appExistMode);
            startIntentGameCocos.putExtra("src_app_path", "");

            startIntentGameCocos.putExtra("user_id", _appConfig.getUserId());
            startIntentGameCocos.putExtra("app_path", appPath);
            startIntentGameCocos.putExtra("show_kp", false);
            startIntentGameCocos.putExtra("more_btn_pos", _appConfig.getMorePos());
            startIntentGameCocos.putExtra("src_more_btn_pos", _appConfig.getMorePos());

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws.
            if (!(mContext instanceof Activity)) {
                startIntentGameCocos.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // If no installed component handles the URI, startActivity throws
            // ActivityNotFoundException and the call reports status 1.
            mContext.startActivity(startIntentGameCocos);

            callback.onResult(packageResultData(event, 0, null));
        } catch (ActivityNotFoundException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void navigateToMoreMiniProgram(String event, String params, IApiCallback callback) {
        try {
            // Passes this game's orientation, id and path to the game center.
            Leto.getInstance().startGameCenter(mContext, _appConfig.getRequestedOrientation(), _appConfig.getAppId(), _appConfig.getAppPath());
            callback.onResult(packageResultData(event, 0, null));
        } catch (ActivityNotFoundException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // guessYouLike decides what a failed lookup does: true tries one recommended game, and false
    // reports status 1. The fallback calls back in with false, so the chain stops after at most
    // two lookups.
    private void getGameInfo(String appId, final String event, final IApiCallback callback, final boolean guessYouLike) {
        GetGameInfoInteract.getGameInfo(mContext, appId, new GetGameInfoInteract.GetGameInfoListener() {
            @Override
            public void onSuccess(GameModel gameModel) {
                // A successful lookup that returns no model still counts as a failure and reports
                // status 1.
                if (gameModel != null) {
                    LetoNavigator.jumpGameWithGameInfo(mContext, _appConfig.getAppId(), gameModel.getAppId(), gameModel,
                            LetoScene.GAME, String.valueOf(System.currentTimeMillis()),null);
                    handlerCallBackResult(callback, event, 0, null);
                } else {
                    handlerCallBackResult(callback, event, 1, null);
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                if (guessYouLike) {
                    getGuessYouLikeGameList(event, callback);
                } else {
                    handlerCallBackResult(callback, event, 1, null);
                }
            }
        });
    }

    private void getGuessYouLikeGameList(final String event, final IApiCallback callback) {
        GetRecommentGameInteract.getGuessYouLikeGameList(mContext, _appConfig.getAppId(), new GetRecommentGameInteract.GetGameListListener() {
            @Override
            public void onSuccess(List<GameModel> gameModels) {
                // An empty recommendation list ends the chain with status 1.
                if (gameModels.isEmpty()) {
                    handlerCallBackResult(callback, event, 1, null);
                } else {
                    // nextInt(size) picks an index from 0 to size-1, for example 0, 1 or 2 for
                    // three games. That game's numeric id, as a string, becomes the appId for the
                    // second lookup.
                    GameModel gameModel = gameModels.get(new Random().nextInt(gameModels.size()));
                    getGameInfo(String.valueOf(gameModel.getId()), event, callback, false);
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                handlerCallBackResult(callback, event, 1, null);
            }
        });
    }
}
