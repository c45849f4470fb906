package com.galrenex.leto.game.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galrenex.leto.game.base.api.mgc.IMGCMessageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A message a game posts (SystemApiModule.postMessage hands it to the bus on the main thread)
 * reaches the host's MGC message listener of that type, until the host takes it off.
 */
@RunWith(RobolectricTestRunner.class)
public class LetoEventsTest {
    @Test
    public void postMessageReachesTheHostListener() {
        final Object[] received = {null};
        LetoEvents.onMGCMessage("score", new IMGCMessageListener() {
            @Override
            public void onMGCMessageReceived(String type, Object params) {
                received[0] = type + "=" + params;
            }
        });
        LetoEvents.dispatchMGCMessage("score", 42);
        assertEquals("score=42", received[0]);

        received[0] = null;
        LetoEvents.offMGCMessage("score");
        LetoEvents.dispatchMGCMessage("score", 43);
        assertNull(received[0]);
    }
}
