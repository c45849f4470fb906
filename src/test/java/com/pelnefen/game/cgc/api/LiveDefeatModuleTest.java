/*
 * Checks the banner a competitive game drives through create, show and update calls, with three
 * matched players stored out of order at 100, 200 and 300. The banner targets the lowest score not
 * yet beaten. Its place, target and coupon count all follow from how many matched scores lie
 * strictly below the current score. Tests run with Chinese qualifiers unless one overrides them.
 * banner() finds the view among the decor view's direct children and returns null before show.
 */
package com.pelnefen.game.cgc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.utils.MResource;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.view.LiveDefeatView;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The banner a competitive game shows while it runs (LiveDefeat_create, _show, _update), called
 * through the container's bridge, with the players matched before the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class LiveDefeatModuleTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private GameBridge bridge;

    @Before
    public void setUp() throws Exception {
        // Initialises the CGC component without resetting the singleton; the matched players
        // stored just below replace any earlier ones.
        LetoComponent.supportCGC();
        LetoComponent.initLetoCGC(RuntimeEnvironment.getApplication());
        // stored out of order: the banner goes by rising score
        LetoCGC.setMatchedPlayer("1001", "[{\"guid\":\"gamer3\",\"score\":300},{\"guid\":\"gamer1\",\"score\":100},{\"guid\":\"gamer2\",\"score\":200}]");
        bridge = new GameBridge(LetoScene.COMPETITIVE_GAME_CENTER);
    }

    /**
     * Returns the first banner among the decor view's direct children, or null when none has been
     * added.
     */
    private LiveDefeatView banner() {
        ViewGroup decor = (ViewGroup) bridge.container.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof LiveDefeatView) {
                return (LiveDefeatView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private TextView label(String id) {
        // Only valid once a banner exists, since it calls findViewById on banner()'s result.
        return banner().findViewById(MResource.getIdByName(bridge.container, "R.id." + id));
    }

    @Test
    public void theBannerShowsTheNextPlayerToBeatAsTheScoreGrows() throws Exception {
        assertEquals(0, bridge.call("LiveDefeat_create", "{}").getInt("errCode"));
        assertEquals(0, bridge.call("LiveDefeat_show", "{}").getInt("errCode"));
        assertNotNull(banner());
        // At show time no player is beaten. The target is the lowest score, 100, which is third
        // place of three, and the count is zero coupons.
        assertEquals("即将超越第3名", label("leto_desc").getText().toString());
        assertEquals("目标分数: 100", label("leto_target_score").getText().toString());
        assertEquals("奖券: +0", label("leto_coupon").getText().toString());

        // 250 passes 100 and 200, so two coupons are counted, and the next target is 300, which is
        // first place.
        assertEquals(0, bridge.call("LiveDefeat_update", "{\"score\":250}").getInt("errCode"));
        assertEquals("即将超越第1名", label("leto_desc").getText().toString());
        assertEquals("目标分数: 300", label("leto_target_score").getText().toString());
        assertEquals("奖券: +2", label("leto_coupon").getText().toString());
        assertEquals(View.INVISIBLE, label("leto_champion").getVisibility());

        // past every player: the champion
        bridge.call("LiveDefeat_update", "{\"score\":301}");
        // Above 300 the champion label replaces the place and target, and all three coupons are
        // counted.
        assertEquals(View.VISIBLE, label("leto_champion").getVisibility());
        assertEquals(View.INVISIBLE, label("leto_desc").getVisibility());
        assertEquals(View.INVISIBLE, label("leto_target_score").getVisibility());
        assertEquals("奖券: +3", label("leto_coupon").getText().toString());
    }

    @Test
    public void updatesBeforeShowAndTiesAreNotCounted() throws Exception {
        // before show there is no banner; the game still gets code 0
        assertEquals(0, bridge.call("LiveDefeat_update", "{\"score\":250}").getInt("errCode"));
        bridge.call("LiveDefeat_create", "{}");
        assertEquals(0, bridge.call("LiveDefeat_update", "{\"score\":250}").getInt("errCode"));
        // create alone adds no banner.
        assertNull(banner());

        bridge.call("LiveDefeat_show", "{}");
        // After a second show a banner is still found, and its labels follow the next update.
        bridge.call("LiveDefeat_show", "{}");
        // 200 only ties the second player, and ties are not counted, so only 100 is beaten: one
        // coupon, target 200.
        bridge.call("LiveDefeat_update", "{\"score\":200}");
        assertEquals("目标分数: 200", label("leto_target_score").getText().toString());
        assertEquals("奖券: +1", label("leto_coupon").getText().toString());
        // a malformed update answers code 1
        assertEquals(1, bridge.call("LiveDefeat_update", "score").getInt("errCode"));
    }

    @Test
    @Config(qualifiers = "en")
    public void otherLanguagesNameThePlaceWithASuffix() throws Exception {
        bridge.call("LiveDefeat_create", "{}");
        bridge.call("LiveDefeat_show", "{}");
        assertEquals("即将超越第3rd名", label("leto_desc").getText().toString());
        // 150 beats 100, so the target moves up to second place.
        bridge.call("LiveDefeat_update", "{\"score\":150}");
        assertEquals("即将超越第2nd名", label("leto_desc").getText().toString());
    }
}
