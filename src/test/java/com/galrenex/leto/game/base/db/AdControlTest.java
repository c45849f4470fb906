/*
 * Checks that AdControl keeps its saved ad config when a second save differs only in letter case,
 * and replaces it when the content really changes. Calling init and then reset clears any config
 * stored earlier.
 */
package com.galrenex.leto.game.base.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdControlTest {

    @Test
    public void savedPolicyIsKeptAndARepeatDifferingOnlyInCaseIsNotStored() {
        Context context = RuntimeEnvironment.getApplication();
        AdControl.init(context);
        AdControl.reset(context);

        AdControl.saveAdConfig("{\"ad\":\"a\"}");
        AdControl.saveAdConfig("{\"AD\":\"A\"}");
        assertEquals("{\"ad\":\"a\"}", AdControl.getAdConfig());

        AdControl.saveAdConfig("{\"ad\":\"b\"}");
        assertEquals("{\"ad\":\"b\"}", AdControl.getAdConfig());
    }
}
