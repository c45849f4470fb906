/*
 * Gives the H5 game center page a set of operations: closing the hosting container, building the
 * recent and favorite sections, and caching a collection JSON string locally. The recent and
 * favorite calls follow the same path. Each loads the current user's GameModel list by type and
 * converts it with MGCUtil. It wraps the list in one GameCenterData with a localized title and
 * serializes it with Gson. saveGameCenterDataToLocal writes the string under the file key
 * MORE_MINI_GAME_LIST, and getLocalGameCenterData reads it back. Until a save has happened, a load
 * answers code 0 with no data.
 */
package com.vallavan.lib.minigame.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.util.MGCUtil;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.List;

/**
 * H5游戏中心接口
 */
@LetoApi(names = {
        "closeH5GameCenter",
        "getRecentGameList",
        "getFavoriteGameList",
        "getLocalGameCenterData",
        "saveGameCenterDataToLocal"
})
public class H5GameCenterModule extends AbsModule {

    public H5GameCenterModule(Context context) {
        super(context);
    }

    // Ends the hosting container outright; the callback is never invoked, so the page receives no
    // result from this call.
    public void closeH5GameCenter(String event, String paramsJson, final IApiCallback callback) {
        mLetoContainer.killContainer();
    }

    // On success the callback receives the bare Gson serialization of one GameCenterData, not a
    // packaged envelope. A null or empty converted list instead yields packageResultData with code
    // 0 and no payload, so callers must handle both shapes.
    public void getRecentGameList(final String event, String data, IApiCallback callback) {
        String mUserId = LoginManager.getUserId(getContext());
        // 1: 最近玩过的游戏列表
        List<GameModel> gameList = GameUtil.loadGameList(getContext(), mUserId, 1);
        final List<GameCenterData_Game> list = MGCUtil.toNewList(gameList);
        if (list != null && list.size() > 0) {
            GameCenterData gameCenterData = new GameCenterData();
            // The title is looked up by resource name at runtime through MResource rather than
            // through a compiled R field.
            gameCenterData.setName(mContext.getResources().getString(MResource.getIdByName(getContext(), "R.string.leto_recently_played")));
            gameCenterData.setGameList(list);
            gameCenterData.setCompact(3);
            gameCenterData.setStyleCode("horizontalList");
            gameCenterData.setId(-1);
            String json = new Gson().toJson(gameCenterData);
            callback.onResult(json);
        } else {
            callback.onResult(packageResultData(event, 0, null));
        }
    }

    // Same flow as getRecentGameList with list type 2, a favorites title, compact value -4 and the
    // singleList style code.
    public void getFavoriteGameList(final String event, String data, IApiCallback callback) {
        String mUserId = LoginManager.getUserId(getContext());
        // 2: 收藏的游戏列表
        List<GameModel> favoriteList = GameUtil.loadGameList(getContext(), mUserId, 2);
        final List<GameCenterData_Game> list = MGCUtil.toNewList(favoriteList);
        if (list != null && list.size() > 0) {
            GameCenterData gameCenterData = new GameCenterData();
            gameCenterData.setName(mContext.getResources().getString(MResource.getIdByName(getContext(), "R.string.leto_title_favorite_my_favorite")));
            gameCenterData.setGameList(list);
            gameCenterData.setCompact(-4);
            gameCenterData.setStyleCode("singleList");
            gameCenterData.setId(-1);
            String json = new Gson().toJson(gameCenterData);
            callback.onResult(json);
        } else {
            callback.onResult(packageResultData(event, 0, null));
        }
    }

    public void getLocalGameCenterData(final String event, String data, IApiCallback callback) {
        // Returns the string last stored by saveGameCenterDataToLocal as is, without parsing; a
        // missing or empty file gives code 0 with no data.
        String json = GameUtil.loadStringFromFile(mContext, "MORE_MINI_GAME_LIST");
        if (TextUtils.isEmpty(json)) {
            callback.onResult(packageResultData(event, 0, null));
        } else {
            callback.onResult(json);
        }
    }

    public void saveGameCenterDataToLocal(final String event, String data, IApiCallback callback) {
        // 保存合集数据到本地
        GameUtil.saveJson(mContext, data, "MORE_MINI_GAME_LIST");
        callback.onResult(packageResultData(event, 0, null));
    }
}
