/*
 * Exposes three DailyTask calls, each of which sends a fixed numeric command (1, 2 or 3) to the
 * game container and then reports a result with no data to the caller's callback. show and hide
 * report code 0 once the command returns and code 1 if it throws.
 */
package com.vallavan.lib.leto.api.mgc;

import android.content.Context;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;

@LetoApi(names = {
        "DailyTask_create",
        "DailyTask_show",
        "DailyTask_hide"
})
public class DailyTaskModule extends AbsModule {
    public DailyTaskModule(Context context) {
        super(context);
    }

    // Unlike show and hide, nothing here catches an exception from handleCommand, so a failure
    // reaches the caller and this callback is never invoked.
    public void create(String event, String param, IApiCallback callback) {
        ((ILetoGameContainer)mLetoContainer).handleCommand(1);
        callback.onResult(packageResultData(event, 0, null));
    }

    public void show(String event, String param, IApiCallback callback) {
        try {
            ((ILetoGameContainer)mLetoContainer).handleCommand(2);
            callback.onResult(packageResultData(event, 0, null));
        } catch (Exception e) {
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    public void hide(String event, String param, IApiCallback callback) {
        try {
            ((ILetoGameContainer)mLetoContainer).handleCommand(3);
            callback.onResult(packageResultData(event, 0, null));
        } catch (Exception e) {
            callback.onResult(packageResultData(event, 1, null));
        }


    }
}
