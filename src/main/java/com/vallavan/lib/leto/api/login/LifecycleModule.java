/*
 * Implements the exitMiniProgram API: it answers the caller with a success result and then kills
 * the container that hosts the running mini program.
 */
package com.vallavan.lib.leto.api.login;

import android.content.Context;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

@LetoApi(names = {
        "exitMiniProgram"
})
public class LifecycleModule extends AbsModule {
    private static final String TAG = "UserModule";

    public LifecycleModule(Context context) {
        super(context);
    }

    public void exitMiniProgram(String callbackId, String data, IApiCallback callback) {
        // The success result (code 0, no data) is sent before the container is torn down.
        callback.onResult(this.packageResultData(callbackId, 0, null));
        mLetoContainer.killContainer();
    }
}
