/*
 * Abstract request whose subclass receives the exit outcome. Identity fields stay empty until set,
 * because only the base's no-argument constructor runs.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.support.annotation.Keep;

@Keep
public abstract class GameCenterExitRequest extends ThirdpartyRequest {
    public abstract void notifyExitResult(GameCenterExitResult result);
}
