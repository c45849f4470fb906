package com.galrenex.leto.game.base.api.mgc;

import android.support.annotation.Keep;

/**
 * Receives the messages a game posts through the postMessage JS API, by type (LetoEvents.onMGCMessage).
 */
@Keep
public interface IMGCMessageListener {
    void onMGCMessageReceived(String type, Object params);
}
