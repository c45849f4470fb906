/*
 * Groups an API event, its JSON parameter string and its callback into one mutable holder, the
 * type that onPermissionRequested receives.
 */
package com.galrenex.leto.game.base.api;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.interfaces.IApiCallback;

@Keep
public class PendingApiInvocation {
    public String event;
    public String params;
    public IApiCallback callback;
}
