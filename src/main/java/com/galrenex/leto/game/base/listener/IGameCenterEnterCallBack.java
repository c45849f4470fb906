/*
 * Called with a Context and a GameCenterEnterRequest when entry into a game center is requested.
 */
package com.galrenex.leto.game.base.listener;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.mgc.thirdparty.GameCenterEnterRequest;

@Keep
public interface IGameCenterEnterCallBack {
    void onGameCenter(Context context, GameCenterEnterRequest request);
}
