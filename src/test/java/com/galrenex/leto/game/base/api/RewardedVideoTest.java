package com.galrenex.leto.game.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.LetoAd;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.db.AdControl;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A rewarded video as the SDK's own screens show one (ApiContainer.showVideo), from the ad policy's
 * first platform (the juliang stand-in), closed by the user, earning its coins.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkApi.updateServer(activity, ServerConfig.NORMAL);
        LoginResultBean user = new LoginResultBean();
        user.setMobile("13800000002");
        LoginManager.saveLoginInfo(activity, user);
        AdControl.init(activity);
        AdControl.reset(activity);
        AdState.reset();
        LetoAd.init(activity);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return AdManager.getInstance().isInitSuccess();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdState.reset();
    }

    interface Condition {
        boolean holds();
    }

    static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("not in time", condition.holds());
    }

    @Test
    public void aVideoWatchedToItsCloseEndsInSuccessAndCoins() throws Exception {
        final Object[] result = {null};
        ApiContainer container = new ApiContainer(activity);
        container.showVideo(new ApiContainer.IApiResultListener() {
            @Override
            public void onApiSuccess(ApiContainer.ApiName apiName, Object detail) {
                result[0] = apiName;
            }

            @Override
            public void onApiFailed(ApiContainer.ApiName apiName, Object detail, boolean isEnded) {
                result[0] = "failed";
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return adScreen() != null;
            }
        });
        adScreen().dismiss();
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return result[0] != null;
            }
        });
        assertEquals(ApiContainer.ApiName.SHOW_VIDEO, result[0]);

        // The coins are claimed after the close event; the balance shows them once granted.
        int balance = 0;
        for (int i = 0; i < 50 && balance == 0; i++) {
            balance = balance();
        }
        assertEquals(20, balance);
    }

    /**
     * The ad network stand-in's full-screen "广告" page.
     */
    private static Dialog adScreen() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
            if (dialog.isShowing() && content.getChildAt(0) instanceof TextView
                    && "广告".contentEquals(((TextView) content.getChildAt(0)).getText())) {
                return dialog;
            }
        }
        return null;
    }

    private int balance() throws InterruptedException {
        final GetUserCoinResultBean[] coins = {null};
        MGCApiUtil.getUserCoin(activity, new HttpCallbackDecode<GetUserCoinResultBean>(activity, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                coins[0] = data;
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return coins[0] != null;
            }
        });
        return coins[0].getCoins();
    }
}
