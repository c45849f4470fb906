/*
 * A single shared facade that starts the game center and launches mini games by id, by scene or
 * with a full game model. Launch methods that take no app id use the host's channel id from
 * BaseAppUtil instead, and the game-center methods take the user id and token from LoginManager.
 * Share, mintage and task-reward listeners are read from or written to LetoEvents. The upgrade and
 * gift-rain listeners are kept on this instance, so they are reachable only through getInstance().
 */
package com.vallavan.lib.leto;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.listener.ILetoGameTaskRewardListener;
import com.galrenex.leto.game.base.listener.ILetoGameUpgradeListener;
import com.galrenex.leto.game.base.listener.ILetoGiftRainListener;
import com.galrenex.leto.game.base.listener.ILetoShareListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

/**
 * The SDK's public facade for host apps and the SDK's own screens: opens the game center and games,
 * and holds the host's listeners (most of them in LetoEvents).
 */
@Keep
public class Leto {
    private static Leto _instance;

    private ILetoGameUpgradeListener _gameUpgradeListener;
    private ILetoGiftRainListener _giftRainListener;

    /**
     * The instance is created lazily under the class lock, so concurrent first calls all get the
     * same object.
     */
    public static synchronized Leto getInstance() {
        if (_instance == null) {
            _instance = new Leto();
        }
        return _instance;
    }

    public void startGameCenter(Context context) {
        // An empty string stands where the four-argument overload passes the calling game's id.
        LetoComponent.startGameCenter(context, LoginManager.getUserId(context), BaseAppUtil.getChannelID(context), "", LoginManager.getUserToken(context));
    }

    /**
     * Opened from inside a game: the game center starts with the game that asked for it.
     */
    public void startGameCenter(Context context, String orientation, String gameId, String gamePath) {
        // Differs from the one-argument overload only in passing gameId as the game-center
        // argument.
        LetoComponent.startGameCenter(context, LoginManager.getUserId(context), BaseAppUtil.getChannelID(context), gameId, LoginManager.getUserToken(context));
    }

    public void jumpMiniGameWithAppId(Context context, String gameId) {
        // The channel id serves as the app id, and the scene is DEFAULT.
        jumpMiniGameWithAppId(context, BaseAppUtil.getChannelID(context), gameId, LetoScene.DEFAULT);
    }

    public void jumpMiniGameWithAppId(Context context, String appId, String gameId, LetoScene scene) {
        // Every jump goes through LetoNavigator.jumpGame; this overload passes no listener, so the
        // caller hears nothing back about the jump.
        LetoNavigator.jumpGame(context, appId, gameId, scene, "", 0, 0, null);
    }

    public void jumpMiniGameWithAppId(Context context, String gameId, LetoScene scene, IJumpListener listener) {
        // Like the overload above, but it takes the channel id as the app id and passes the
        // caller's listener on.
        LetoNavigator.jumpGame(context, BaseAppUtil.getChannelID(context), gameId, scene, "", 0, 0, listener);
    }

    public void jumpMiniGameWithScene(Context context, String gameId, LetoScene scene) {
        // Equivalent to the four-argument overload with the channel id as the app id.
        jumpMiniGameWithAppId(context, BaseAppUtil.getChannelID(context), gameId, scene);
    }

    public void jumpGameWithGameInfo(Context context, String appId, String gameId, GameModel gameModel, LetoScene scene, IJumpListener listener) {
        // The caller's GameModel goes straight to the navigator together with the ids.
        LetoNavigator.jumpGameWithGameInfo(context, appId, gameId, gameModel, scene, "", listener);
    }

    public IMintage getThirdpartyMintage() {
        return LetoEvents.getThirdpartyMintage();
    }

    public ILetoGameTaskRewardListener getGameTaskRewardListener() {
        return LetoEvents.getGameTaskRewardListener();
    }

    public void setShareListener(ILetoShareListener listener) {
        LetoEvents.setShareListener(listener);
    }

    public void setGameUpgradeListener(ILetoGameUpgradeListener listener) {
        // Kept on the singleton rather than in LetoEvents; a later call replaces the earlier
        // listener, and null clears it.
        _gameUpgradeListener = listener;
    }

    public ILetoGameUpgradeListener getGameUpgradeListener() {
        return _gameUpgradeListener;
    }

    public void setGiftRainListener(ILetoGiftRainListener listener) {
        // Same rule as the upgrade listener: one listener at a time, stored on the singleton.
        _giftRainListener = listener;
    }

    public ILetoGiftRainListener getGiftRainListener() {
        return _giftRainListener;
    }
}
