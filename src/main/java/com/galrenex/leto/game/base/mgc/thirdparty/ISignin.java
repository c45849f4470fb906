/*
 * An implementation receives a sign-in request along with the context it needs to handle it.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface ISignin {
    void requestSignin(Context context, SigninRequest request);
}
