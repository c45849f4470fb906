/*
 * Abstract request whose subclass receives the enter outcome. With no declared constructor, its
 * user id, guid and token stay empty until set.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.support.annotation.Keep;

@Keep
public abstract class GameCenterEnterRequest extends ThirdpartyRequest {
    public abstract void notifyEnterResult(GameCenterEnterResult result);
}
