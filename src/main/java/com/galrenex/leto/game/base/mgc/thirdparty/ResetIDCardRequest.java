package com.galrenex.leto.game.base.mgc.thirdparty;

import android.support.annotation.Keep;

/**
 * Asks the host to reset the user's ID card (anti-addiction) after a login; the host answers
 * through notifyResetIDCardResult.
 */
@Keep
public abstract class ResetIDCardRequest extends ThirdpartyRequest {
    private int _scene;

    public int getScene() {
        return _scene;
    }

    public void setScene(int scene) {
        _scene = scene;
    }

    public abstract void notifyResetIDCardResult(ThirdpartyResult result);
}
