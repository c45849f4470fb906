/*
 * Embeds MeNewFragment in a FragmentActivity and reads its RecyclerView as text. setUp saves a
 * logged-in user, empties ModuleCache.cache, calls LetoAdSdk.init and waits until AdManager
 * reports that init succeeded, so the fragment starts with a user and ads ready. texts flattens
 * the laid-out rows into one string of TextView texts, each ending in "|", and the test searches
 * it for coin and module labels. After a 300-coin grant and a GetCoinEvent post, the coin figures
 * shown must change from 0 to 300.
 */
package com.galrenex.letobox.happy;

import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.AdState.Condition;
import com.galrenex.leto.game.base.sdk.LetoAdSdk;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.api.adext.FeedAdView;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.event.GetCoinEvent;
import com.galrenex.leto.game.base.login.LoginManager;
import com.vallavan.lib.leto.main.GameBridge;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A host embeds the "Me" tab (MeNewFragment.create): the list shows the user's coins from the
 * server, the modules and the feed ad, and a coin change (GetCoinEvent) refreshes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeNewFragmentTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginResultBean user = new LoginResultBean();
        user.setMobile("13800000015");
        user.setNickname("小明");
        LoginManager.saveLoginInfo(host, user);
        // The cache is a static field, so it is cleared to keep modules from an earlier test out
        // of this one.
        ModuleCache.cache.clear();
        LetoAdSdk.init(host);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return AdManager.getInstance() != null && AdManager.getInstance().isInitSuccess();
            }
        });
    }

    /**
     * Walks the views depth first. A TextView gives its text plus "|", a ViewGroup gives its
     * children's results joined, and any other View gives "". Example: a row holding TextViews "a"
     * and "b" yields "a|b|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void theListShowsCoinsAndModulesAndRefreshesOnACoinChange() throws Exception {
        MeNewFragment me = MeNewFragment.create(new AppConfig("1001", "13800000015"));
        // commitNow attaches the fragment at once, so getView() on the next line is non-null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        final RecyclerView list = me.getView().findViewById(R.id.recyclerView);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                // A RecyclerView creates child views only when it is laid out, so each poll
                // measures and lays it out at 1080x1920 before reading texts. The item count of 7
                // waits for every row, the feed ad's included, to be in the adapter.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return texts(list).contains("小明 金币：0|") && texts(list).contains("今日：0 累计：0|") && list.getAdapter().getItemCount() == 7;
            }
        });
        // the feed ad's row is inserted third
        assertTrue(list.getChildAt(2) instanceof FrameLayout && ((FrameLayout) list.getChildAt(2)).getChildAt(0) instanceof FeedAdView);
        // shown doubles as the assertion message, so a failure prints what the list held.
        String shown = texts(list);
        assertTrue(shown, shown.contains("提现|") && shown.contains("兑换|") && shown.contains("提现记录|")
                && shown.contains("银行卡|") && shown.contains("今日：0 累计：0|"));

        final JSONObject[] added = {null};
        // The grant's reply arrives only through the callback. The wait ends once it is non-null,
        // whatever its errCode.
        new LetoAdApi(host).addCoin(300, new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject data) {
                added[0] = data;
            }
        });
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return added[0] != null;
            }
        });
        // Posting GetCoinEvent is what this test uses to make the fragment reload its coins after
        // the grant.
        EventBus.getDefault().post(new GetCoinEvent());
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                // The balance and both today's and total figures must all read 300 after one grant
                // of 300.
                return texts(list).contains("小明 金币：300|") && texts(list).contains("今日：300 累计：300|");
            }
        });
    }
}
