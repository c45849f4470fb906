/*
 * Exercises the challenge screens against GameBridge's server rule: the task detail page starting
 * MatchmakingActivity, the award list that a won challenge fills, claiming an award through the
 * server or through a host-set mintage, and rebinding an award row. setUp clears LetoCGC's _inst
 * by reflection before LetoCore.init, so each test's application gets a fresh instance.
 * winTwoCoupons must run before openAwards, since the award row comes from that result. The status
 * loops build new award pages to read what the server now holds.
 */
package com.vallavan.lib.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.utils.MResource;
import com.google.gson.Gson;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikeChallengeAward;
import com.pelnefen.game.cgc.view.ChallengeResultView;
import com.vallavan.lib.leto.main.GameBridge;
import com.pelnefen.game.cgc.MatchmakingActivity;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.holder.ChallengeAwardHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * A challenge game's page starts the game; the coupons won in a challenge make a weekly award
 * that is claimed in the award list (Yike stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeActivitiesTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Clears click-guard state left by an earlier test so the first performClick here is not
        // dropped.
        GameBridge.resetClickGuard();
        app = RuntimeEnvironment.getApplication();
        // LetoCGC is made once a process; here the host's init makes it for this test's application
        Field inst = LetoCGC.class.getDeclaredField("_inst");
        inst.setAccessible(true);
        // Nulling the static field drops the instance a previous test made with another
        // application, so init can make a new one.
        inst.set(null, null);
        LetoCore.init(app);
    }

    /**
     * Casts the found view to TextView; a null lookup or a view of another type makes this throw
     * instead of returning text.
     */
    private String text(View view, String id) {
        return ((TextView) view.findViewById(MResource.getIdByName(app, "R.id." + id))).getText().toString();
    }

    @Test
    public void theTaskPageStartsTheChallengesMatchmaking() {
        GameCenterData_Game game = new GameCenterData_Game();
        game.setId(1001);
        game.setName("消消乐");
        game.setPublicity("休闲消除，轻松一刻");
        // start only records the intent on the application; the page is then built from that
        // recorded intent, so start must come first.
        ChallengeTaskDetailActivity.start(app, game);
        ChallengeTaskDetailActivity page = Robolectric.buildActivity(ChallengeTaskDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertEquals("消消乐", text(content, "leto_name"));
        assertEquals("休闲消除，轻松一刻", text(content, "leto_desc"));

        page.findViewById(MResource.getIdByName(page, "R.id.leto_play")).performClick();
        Intent match = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchmakingActivity.class.getName(), match.getComponent().getClassName());
        // The extra is the cgc package's own GameCenterData_Game, a different class from the one
        // passed to start; only the id 1001 is compared across the two.
        assertEquals(1001, ((com.pelnefen.game.cgc.bean.GameCenterData_Game) match.getSerializableExtra("game_info")).getId());
    }

    /**
     * Builds a new award page on each call, so every call asks the server again; it waits up to
     * 2000 ms for the list to hold exactly rows children.
     */
    private RecyclerView openAwards(final int rows) throws Exception {
        ChallengeAwardActivity.start(app);
        ChallengeAwardActivity page = Robolectric.buildActivity(ChallengeAwardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView list = page.findViewById(MResource.getIdByName(page, "R.id.leto_recyclerView"));
        GameBridge.waitUntil(list, 2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == rows;
            }
        });
        return list;
    }

    /** A challenge of game 1001 that beats two of the three matched players wins 2 coupons; waits for its result. */
    private static void winTwoCoupons() throws Exception {
        // The later score of 250 sits between 200 and 300, so the first two matched players are
        // beaten and the third is not.
        LetoCGC.setMatchedPlayer("1001", "[{\"guid\":\"gamer1\",\"score\":100},{\"guid\":\"gamer2\",\"score\":200},{\"guid\":\"gamer3\",\"score\":300}]");
        GameBridge bridge = new GameBridge(LetoScene.COMPETITIVE_GAME_CENTER);
        // create is called before show; show carries the score and salt in its JSON.
        bridge.call("ChallengeResult_create", "{}");
        bridge.call("ChallengeResult_show", "{\"score\":250,\"salt\":\"salt\"}");
        // the result shows once the score is reported
        final ViewGroup decor = (ViewGroup) bridge.container.getWindow().getDecorView();
        // The result view is expected as the decor view's last child, so only the top child is
        // checked, for up to 1920 ms.
        GameBridge.waitUntil(decor, 1920, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return decor.getChildAt(decor.getChildCount() - 1) instanceof ChallengeResultView;
            }
        });
    }

    @Test
    public void aWeeklyAwardIsClaimedOnce() throws Exception {
        winTwoCoupons();
        final RecyclerView list = openAwards(1);
        final View row = list.getChildAt(0);
        assertEquals("消消乐", text(row, "leto_name"));
        assertEquals("2", text(row, "leto_weekly_coupon"));
        // These three texts come from the award the single challenge above produced.
        assertEquals("20金币", text(row, "leto_partition"));

        row.findViewById(MResource.getIdByName(app, "R.id.leto_claim")).performClick();
        GameBridge.waitUntil(list, 2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(row, "leto_claim").equals("已领取");
            }
        });
        // The claimed button is disabled as well as relabelled.
        assertFalse(row.findViewById(MResource.getIdByName(app, "R.id.leto_claim")).isEnabled());

        // the server keeps it claimed, once the row's coupon/updateState is in
        String status = "";
        // Up to 20 fresh pages are opened until one shows the claimed label, since the server may
        // record the claim after the on-screen change; the assertion after the loop fails if none
        // does.
        for (int i = 0; i < 20 && !status.equals("已领取"); i++) {
            status = text(openAwards(1).getChildAt(0), "leto_claim");
        }
        assertEquals("已领取", status);
    }

    @Test
    public void anAwardTheHostMintsStaysClaimed() throws Exception {
        winTwoCoupons();
        final View row = openAwards(1).getChildAt(0);
        // This mintage answers each request at once with an empty MintageResult, which is why the
        // label is checked right after the click with no wait.
        LetoEvents.setThirdpartyMintage(new IMintage() {
            @Override
            public void requestMintage(Context context, MintageRequest request) {
                request.notifyMintageResult(new MintageResult());
            }
        });
        // Both thirdpartyCoin and the mintage are static, so they are reset in finally and later
        // tests see neither even when an assertion fails.
        MGCSharedModel.thirdpartyCoin = true;
        try {
            row.findViewById(MResource.getIdByName(app, "R.id.leto_claim")).performClick();
            assertEquals("已领取", text(row, "leto_claim"));
            String status = "";
            for (int i = 0; i < 20 && !status.equals("已领取"); i++) {
                status = text(openAwards(1).getChildAt(0), "leto_claim");
            }
            assertEquals("已领取", status);
        } finally {
            LetoEvents.setThirdpartyMintage(null);
            MGCSharedModel.thirdpartyCoin = false;
        }
    }

    @Test
    public void aRowReboundFromAClaimedToAClaimableAwardOffersTheClaim() {
        // A bare FrameLayout is the parent; the holder is then bound twice in a row, the way a
        // recycled row is.
        ChallengeAwardHolder row = ChallengeAwardHolder.create(app, new FrameLayout(app));
        Gson gson = new Gson();
        // status 2 gives the claimed label.
        row.onBind(gson.fromJson("{\"gameId\":\"1001\",\"status\":2}", YikeChallengeAward.class), 0, true);
        assertEquals("已领取", text(row.itemView, "leto_claim"));
        // Rebinding with status 1 must both relabel and re-enable the button that the first bind
        // set to claimed; a holder that kept the old state fails here.
        row.onBind(gson.fromJson("{\"gameId\":\"1002\",\"status\":1}", YikeChallengeAward.class), 0, true);
        assertEquals("领取", text(row.itemView, "leto_claim"));
        assertTrue(row.itemView.findViewById(MResource.getIdByName(app, "R.id.leto_claim")).isEnabled());
    }
}
