/*
 * Holds the event name and callback id supplied at construction and exposes them read-only,
 * leaving the IApiCallback methods to concrete subclasses.
 */
package com.galrenex.leto.game.base.api;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.interfaces.IApiCallback;

@Keep
public abstract class ApiCallback implements IApiCallback {
    private String mEvent;
    private String mCallbackId;

    public String getEvent() {
        return mEvent;
    }

    public String getCallbackId() {
        return mCallbackId;
    }

    public ApiCallback(String event, String callbackId) {
        mEvent = event;
        mCallbackId = callbackId;
    }

}
