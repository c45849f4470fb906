/*
 * Called with a Context and a GameCenterExitRequest when exit from a game center is requested.
 */
package com.galrenex.leto.game.base.listener;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.mgc.thirdparty.GameCenterExitRequest;

@Keep
public interface IGameCenterExitCallBack {
    void requestExit(Context context, GameCenterExitRequest request);
}
