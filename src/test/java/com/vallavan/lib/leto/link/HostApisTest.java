/*
 * Calls HostApis.invoke by API name with JSON parameters and checks the result code the callback
 * receives. The code is 0 when openLink starts a view intent, 1 when no activity handles the link,
 * and 2 for an unknown API name.
 */
package com.vallavan.lib.leto.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galrenex.leto.game.base.remote.IHostApiCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host app's APIs, called by name.
 */
@RunWith(RobolectricTestRunner.class)
public class HostApisTest {
    /**
     * Starts at -1, so a callback that never came cannot be mistaken for any of the codes the
     * tests expect.
     */
    private final int[] code = {-1};
    private final IHostApiCallback callback = new IHostApiCallback() {
        @Override
        public void onResult(int resultCode, JSONObject data) {
            code[0] = resultCode;
        }
    };

    @Test
    public void openLinkOpensTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        new HostApis(app).invoke("openLink", "{\"url\":\"https://www.example.com/\"}", callback);
        assertEquals(0, code[0]);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/", view.getDataString());
    }

    @Test
    public void aLinkNoAppOpensAnswersOne() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking turned on, Robolectric fails to start an intent that no activity
        // resolves, which is the case for an unknown scheme.
        shadowOf(app).checkActivities(true);
        new HostApis(app).invoke("openLink", "{\"url\":\"nosuchscheme://page\"}", callback);
        assertEquals(1, code[0]);
    }

    @Test
    public void anUnknownApiAnswersTwo() {
        new HostApis(RuntimeEnvironment.getApplication()).invoke("noSuchApi", "{}", callback);
        assertEquals(2, code[0]);
    }
}
