package com.galrenex.leto.game.base.api.ad;

import android.content.Context;

import org.json.JSONObject;

/**
 * What an ad controller needs from the module that owns it.
 */
public interface AdHost {
    Context getContext();

    void notifyServiceSubscribeHandlerInUi(String event, JSONObject data);

    void runOnUiThread(Runnable runnable);

    void setRequestingCode(int requestCode);
}
