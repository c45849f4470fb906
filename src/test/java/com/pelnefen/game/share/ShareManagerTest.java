/*
 * Drives shares through LetoComponent's share calls and through a game's shareAppMessage JS API.
 * Each ILetoShareListener callback is recorded as "kind PLATFORM" in a list, so the order and
 * platforms can be compared as one string. The host tests use a bare Activity. The game test
 * starts a local StandInServer and game 1001's container, waits for its config to load, then
 * invokes the bridge handler. It taps WeChat in the platform dialog and reads the callback the
 * container evaluated in its WebView.
 */
package com.pelnefen.game.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.SHARE_PLATFORM;
import com.galrenex.leto.game.base.bean.SHARE_SUPPORT;
import com.galrenex.leto.game.base.listener.ILetoShareListener;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.standin.StandInServer;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares through the gateway (LetoComponent, as a host calls it) and through a game's
 * shareAppMessage; the Umeng stand-in reports each share as done.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    /**
     * A new list for each test, since JUnit creates a new instance for every test method.
     */
    private final List<String> results = new ArrayList<>();

    private final ILetoShareListener listener = new ILetoShareListener() {
        @Override
        public void onStart(SHARE_PLATFORM platform) {
            results.add("start " + platform);
        }

        @Override
        public void onResult(SHARE_PLATFORM platform) {
            results.add("result " + platform);
        }

        @Override
        public void onCancel(SHARE_PLATFORM platform) {
            results.add("cancel " + platform);
        }

        @Override
        public void onError(SHARE_PLATFORM platform, Throwable t) {
            results.add("error " + platform);
        }
    };

    @Test
    public void hostSharesALinkAndAnImageToWeChat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // After initShare, the activity reports UMENG as its share support.
        LetoComponent.initShare(activity);
        assertEquals(SHARE_SUPPORT.UMENG, LetoComponent.getShareSupport(activity));

        LetoComponent.shareToPlatform(activity, SHARE_PLATFORM.WEIXIN, listener, "http://mini.example/1001", "消消乐", "来一起玩", "");
        LetoComponent.shareImageToPlatform(activity, SHARE_PLATFORM.WEIXIN_CIRCLE, listener,
                Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), "我的得分");
        // Both shares report start and then result before the calls return, so the list is
        // complete without idling the looper.
        assertEquals("[start WEIXIN, result WEIXIN, start WEIXIN_CIRCLE, result WEIXIN_CIRCLE]", results.toString());
    }

    @Test
    public void otherPlatformsAreNotShared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without initShare, a FACE_TO_FACE share gets no callback at all, not even an error.
        LetoComponent.shareToPlatform(activity, SHARE_PLATFORM.FACE_TO_FACE, listener, "http://mini.example/1001", "消消乐", "来一起玩", "");
        assertEquals(0, results.size());
    }

    @Test
    public void gameSharesThroughShareAppMessage() throws Exception {
        // Started here, not in a rule, since only this test needs it. The finally block stops it
        // even when an assertion fails.
        StandInServer server = GameBridge.serve();
        try {
            LetoActivity game = new GameBridge(LetoScene.DEFAULT).container;
            // Polls for up to 300 rounds of 10 ms, until the app config has a game name, which
            // means the game's info has loaded.
            for (int i = 0; i < 300 && TextUtils.isEmpty(game.getAppConfig().getGameName()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Share type 1 (native share) is a game's setting; the sample game has none.
            game.getAppConfig().setShareType(1);

            // The handler is invoked with callback id 7, and that id is matched in the prefix
            // below.
            ShadowWebView webView = shadowOf(game.getWebView());
            ((LetoActivity.JsBridge) webView.getJavascriptInterface("WeixinJSCore")).invokeHandler("shareAppMessage", "{\"title\":\"来一起玩\"}", 7);
            shadowOf(Looper.getMainLooper()).idle();
            // The latest dialog is the platform picker. WeChat's row in it is found by its
            // resource name.
            Dialog platforms = ShadowDialog.getLatestDialog();
            platforms.findViewById(MResource.getIdByName(game, "R.id.leto_ll_wechat")).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The share starts no activity. It completes in place and answers callback 7 with
            // errCode 0.
            assertNull(shadowOf(game).getNextStartedActivity());
            String script = webView.getLastEvaluatedJavascript();
            String prefix = "WeixinJSBridge.invokeCallbackHandler(7,";
            assertEquals(prefix, script.substring(0, prefix.length()));
            assertEquals(0, new JSONObject(script.substring(prefix.length(), script.length() - 1)).getInt("errCode"));
        } finally {
            server.stop();
        }
    }
}
