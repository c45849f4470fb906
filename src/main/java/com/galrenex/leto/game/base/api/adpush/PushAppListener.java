/*
 * Callback taking one int result; @Keep preserves it under code shrinking.
 */
package com.galrenex.leto.game.base.api.adpush;

import android.support.annotation.Keep;

@Keep
public interface PushAppListener {
    void onResult(int result);
}
