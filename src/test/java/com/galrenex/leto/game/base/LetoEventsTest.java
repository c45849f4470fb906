/*
 * Checks that a postMessage call made by a game through a GameBridge reaches the listener
 * registered with LetoEvents.onMGCMessage for that message type, and stops reaching it after
 * offMGCMessage. The GameBridge.server rule provides the server for each test. The host listener
 * stores the last message it received as "type=params" in received, and each test compares that
 * string.
 */
package com.galrenex.leto.game.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrenex.leto.game.base.api.mgc.IMGCMessageListener;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A message a game posts through the bridge (postMessage) reaches the host's MGC message listener
 * of that type, until the host takes it off.
 */
@RunWith(RobolectricTestRunner.class)
public class LetoEventsTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private String received;
    /**
     * Keeps only the latest delivery, so each assertion checks the most recent message, for
     * example "score=42".
     */
    private final IMGCMessageListener host = new IMGCMessageListener() {
        @Override
        public void onMGCMessageReceived(String type, Object params) {
            received = type + "=" + params;
        }
    };

    @Test
    public void postMessageReachesTheHostListener() throws Exception {
        LetoEvents.onMGCMessage("score", host);
        GameBridge game = new GameBridge(LetoScene.DEFAULT);
        // Asserted immediately afterwards, so delivery to the listener must be complete by the
        // time call returns.
        game.call("postMessage", "{\"msg\":\"score\",\"data\":42}");
        assertEquals("score=42", received);

        // Cleared first so that assertNull proves the second message was not delivered, rather
        // than finding the old value still there.
        received = null;
        LetoEvents.offMGCMessage("score");
        game.call("postMessage", "{\"msg\":\"score\",\"data\":43}");
        assertNull(received);
    }

    @Test
    public void aMessagePostedAsAnotherGameClosesStillArrives() throws Exception {
        LetoEvents.onMGCMessage("level", host);
        GameBridge closing = new GameBridge(LetoScene.DEFAULT);
        // The message goes straight to the second game's page interface, with no wait for a reply,
        // so it may still be in flight while the first game's controller is paused, stopped and
        // destroyed.
        GameBridge game = new GameBridge(LetoScene.DEFAULT);
        ((LetoActivity.JsBridge) shadowOf(game.container.getWebView()).getJavascriptInterface("WeixinJSCore"))
                .invokeHandler("postMessage", "{\"msg\":\"level\",\"data\":3}", 1);
        closing.controller.pause().stop().destroy();
        // Runs whatever the post and the teardown left queued on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the listener off before the assertion leaves no registration behind for later
        // tests; received has already been set by this point.
        LetoEvents.offMGCMessage("level");
        assertEquals("level=3", received);
    }
}
