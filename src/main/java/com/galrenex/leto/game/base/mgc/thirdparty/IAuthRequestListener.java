/*
 * Asks an implementation to start authorization in the given activity and to report the outcome
 * through the supplied listener.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.app.Activity;
import android.support.annotation.Keep;

@Keep
public interface IAuthRequestListener {
    void requstAuth(Activity activity, ILetoAuthListener listener);
}
