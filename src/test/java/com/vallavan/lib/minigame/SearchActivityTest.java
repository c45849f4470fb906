package com.vallavan.lib.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.galrenex.leto.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The search screen against the stand-in server: hot words, then a keyword's games.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private static StandInServer server;
    private RecyclerView list;

    /**
     * ClickGuard's pause is kept in a static while Robolectric's clock starts again with every
     * test, so a tap in an earlier test would swallow this test's tap.
     */
    @Before
    public void resetClickGuard() throws Exception {
        Field guard = ClickGuard.class.getDeclaredField("_guardedUntil");
        guard.setAccessible(true);
        guard.setLong(null, 0);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private List<String> waitForText(String text, Class<?> adapterClass) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (!(texts.contains(text) && adapterClass.isInstance(list.getAdapter())) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            texts.clear();
            texts(list, texts);
            Thread.sleep(10);
        }
        return texts;
    }

    private static View texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return view;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aHotKeywordShowsItsGamesAndGoesToTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkApi.updateServer(app, ServerConfig.NORMAL);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("MGC_APPID", "1");

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        List<String> texts = waitForText("棋牌", SearchHomeAdapter.class);
        assertTrue(texts.toString(), texts.contains("消消乐"));
        View keyword = findText(list, "棋牌");
        ((View) keyword.getParent()).performClick();
        texts = waitForText("斗地主", SingleGameListAdapter.class);
        assertTrue(texts.toString(), texts.contains("斗地主"));
        assertEquals(texts.toString(), 1, list.getAdapter().getItemCount());
        assertEquals("[\"棋牌\"]", GameUtil.loadStringFromFile(activity, "SEARCH_HISTORY"));
    }
}
