/*
 * Exposes three Lottery calls, each of which sends a fixed numeric command (5, 6 or 7) to the game
 * container and reports a result with no data. A call reports code 0 once the command returns and
 * code 1 if anything is thrown, including errors, since all three catch Throwable.
 */
package com.vallavan.lib.leto.api.mgc;

import android.content.Context;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;

@LetoApi(names = {
        "Lottery_create",
        "Lottery_show",
        "Lottery_hide"
})
public class LotteryModule extends AbsModule {
    public LotteryModule(Context context) {
        super(context);
    }

    // The cast requires mLetoContainer to implement ILetoGameContainer; a failed cast is caught
    // and reported as code 1.
    public void create(String event, String param, IApiCallback callback) {
        try {
            ((ILetoGameContainer)mLetoContainer).handleCommand(5);
            callback.onResult(packageResultData(event, 0, null));
        } catch (Throwable e) {
            callback.onResult(packageResultData(event, 1, null));
        }

    }

    public void show(String event, String param, IApiCallback callback) {
        try {
            ((ILetoGameContainer)mLetoContainer).handleCommand(6);
            callback.onResult(packageResultData(event, 0, null));
        } catch (Throwable e) {
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    public void hide(String event, String param, IApiCallback callback) {
        try {
            ((ILetoGameContainer)mLetoContainer).handleCommand(7);
            callback.onResult(packageResultData(event, 0, null));
        } catch (Throwable e) {
            callback.onResult(packageResultData(event, 1, null));
        }
    }


}
