package com.galrenex.leto.game.base.remote;

import android.support.annotation.Keep;

import org.json.JSONObject;

/**
 * Result of a host API call: code 0 is success, data may be null.
 */
@Keep
public interface IHostApiCallback {
    void onResult(int code, JSONObject data);
}
