/*
 * Abstract sign-in request with identity filled from the context; a subclass supplies
 * notifySigninResult to receive the outcome.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public abstract class SigninRequest extends ThirdpartyRequest {
    public SigninRequest(Context context) {
        super(context);
    }

    public abstract void notifySigninResult(SigninResult result);
}
