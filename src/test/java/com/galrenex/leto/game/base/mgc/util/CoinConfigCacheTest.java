/*
 * Checks how MGCApiUtil.getCoinConfig falls back on its saved config when the server cannot be
 * reached. fetch turns the callback into a string, "ok" with the exchange coins or "failed" with
 * the code, and waits through CoinTest.waitFor. One test fetches live, stops the server, clears
 * the shared model and fetches again, expecting today's saved config to be applied. The other
 * saves a config stamped one day old and expects failure with initOK left false.
 */
package com.galrenex.leto.game.base.mgc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.http.SdkConstant;
import com.galrenex.leto.game.base.mgc.bean.CoinConfigResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.standin.StandInServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The coin config (app_conf) and its same-day cache: when the server cannot be reached, a config
 * fetched today is used, one fetched on an earlier day is not.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinConfigCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String[] fetch() throws InterruptedException {
        final String[] out = {null};
        MGCApiUtil.getCoinConfig(context, new HttpCallbackDecode<CoinConfigResultBean>(context, null) {
            @Override
            public void onDataSuccess(CoinConfigResultBean data) {
                out[0] = "ok " + data.getEx_coins();
            }

            @Override
            public void onFailure(String code, String msg) {
                out[0] = "failed " + code;
            }
        });
        // Returns the one-element array; callers read index 0.
        return new String[]{CoinTest.waitFor(out)};
    }

    @Test
    public void aConfigOfTodayIsUsedWhenTheServerIsDown() throws Exception {
        StandInServer server = StandInServer.start();
        SdkApi.updateServer(context, ServerConfig.NORMAL);
        assertEquals("ok 10000", fetch()[0]);
        assertTrue(MGCSharedModel.initOK);
        server.stop();

        // initOK and coinRmbRatio are cleared first. Seeing them set again after this fetch shows
        // that the cached config was applied to the shared model, not only passed to the callback.
        MGCSharedModel.initOK = false;
        MGCSharedModel.coinRmbRatio = 0;
        assertEquals("ok 10000", fetch()[0]);
        assertTrue(MGCSharedModel.initOK);
        assertEquals(10000, MGCSharedModel.coinRmbRatio);
    }

    @Test
    public void aConfigOfAnEarlierDayIsNot() throws Exception {
        StandInServer server = StandInServer.start();
        // The server is stopped at once, so the fetch can only fall back on what is saved.
        server.stop();
        SdkApi.updateServer(context, ServerConfig.NORMAL);
        CoinConfigResultBean old = new CoinConfigResultBean();
        old.setEx_coins(10000);
        // 24 × 3600 × 1000 = 86,400,000 ms, a day earlier; the long literal keeps the subtraction
        // in long arithmetic.
        old.setLoadtime(System.currentTimeMillis() - 24 * 3600 * 1000L);
        GameUtil.saveJson(context, new Gson().toJson(old), "__leto_app_config");

        MGCSharedModel.initOK = false;
        assertTrue(fetch()[0].startsWith("failed"));
        assertFalse(MGCSharedModel.initOK);
    }
}
