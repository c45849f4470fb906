package com.galrenex.leto.game.base.utils;

import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.interfaces.IImageLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GlideUtilTest {
    @Test
    public void aDownloadThatFailsIsReportedWithNoFile() throws Exception {
        final List<String> heard = new ArrayList<>();
        GlideUtil.downloadOnly(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/icon.png", new IImageLoadListener() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onComplete(File file) {
                heard.add("complete " + file);
            }
        });
        // String concatenation turns the null file into "complete null", which is the entry this
        // wait matches.
        AdState.waitFor(heard, "complete null");
        assertEquals("[start, complete null]", heard.toString());
    }
}
