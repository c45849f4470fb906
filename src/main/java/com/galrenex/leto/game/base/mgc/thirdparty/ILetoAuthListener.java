/*
 * Callbacks for one authorization: a start notice plus three outcome calls, namely completion with
 * string parameters, an error with a throwable, or cancellation, each outcome tagged with a
 * platform number.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.app.Activity;
import android.support.annotation.Keep;

import java.util.Map;

@Keep
public interface ILetoAuthListener {
    void onComplete(Activity activity, int platform, Map<String, String> params);

    void onError(Activity activity, int platform, Throwable error);

    void onCancel(Activity activity, int platform);

    void onStart(Activity activity);
}
