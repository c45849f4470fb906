/*
 * Starts GameCenterActivity through its static start, builds it from the recorded intent, and
 * waits until the server's sections fill its list. Each test then reads a row by adapter position
 * and taps into the screen or dialog it opens. The positions used are 1 sign-in, 2 hot games, 5
 * competition, 6 ranking, 7 challenge, 8 ladder, 9 navigation and 10 profile. Taps go through
 * tap(), which resets the click guard, and every wait is limited to 6000 ms on list. opened()
 * builds the screen the last tap started and returns its texts.
 */
package com.vallavan.lib.minigame;

import static com.vallavan.lib.leto.main.GameBridge.findText;
import static com.vallavan.lib.leto.main.GameBridge.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.api.adext.FeedAdView;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.WithdrawActivity;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.mgc.dialog.GameDailyTaskDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game center started as LetoComponent starts it, filled from the stand-in server: its
 * sections, the screens their tiles, blocks and "more" links open, the day's sign-in, the profile
 * row's entries and the feed ad row.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {
    @Rule
    public final ExternalResource server = AdState.server();
    private Application app;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        GameBridge.resetClickGuard();
        app = RuntimeEnvironment.getApplication();
        GameCenterActivity.start(app, "user", "1", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(GameCenterActivity.class, intent).setup().get();
        list = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one item is required, so a list holding only a single item keeps the
                // wait going.
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
            }
        });
    }

    /**
     * Every wait here is tied to the list field, so that field must point at the screen being
     * waited on; the training test reassigns it for that reason.
     */
    private void waitUntil(Callable<Boolean> condition) throws Exception {
        GameBridge.waitUntil(list, 6000, condition);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so a
     * row off screen makes this throw.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(View row, String id) throws Exception {
        GameBridge.resetClickGuard();
        row.findViewById(MResource.getIdByName(app, "R.id." + id)).performClick();
    }

    /** The screen the last tap started, once its list shows the rows; returns the list's texts. */
    private List<String> opened(Class<? extends Activity> type, final int rows) throws Exception {
        // Takes the next intent the application recorded, so it must follow the tap that started
        // the screen, and that intent must name type.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        final RecyclerView games = screen.findViewById(MResource.getIdByName(screen, "R.id.leto_recyclerView"));
        GameBridge.waitUntil(games, 6000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getChildCount counts the laid-out children, so rows is the number of rows
                // visible after layout.
                return games.getChildCount() == rows;
            }
        });
        assertEquals(rows, games.getChildCount());
        return texts(games, new ArrayList<String>());
    }

    @Test
    public void showsTheSectionsOfTheServer() {
        // eleven sections of data/gamecenter.json and the footer
        assertEquals(12, list.getAdapter().getItemCount());
        // texts reads the rows the RecyclerView has laid out, so the checked names must be in rows
        // currently on screen.
        List<String> texts = texts(list, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("热门游戏"));
        assertTrue(texts.toString(), texts.contains("精品棋盘"));
        assertTrue(texts.toString(), texts.contains("消消乐"));
        assertTrue(texts.toString(), texts.contains("新游榜"));
    }

    @Test
    public void moreOpensTheSectionsGames() throws Exception {
        // Both row views are captured before any tap, and the second tap uses the view captured
        // here.
        View hot = row(2);
        View nav = row(9);
        tap(hot, "leto_more_textview");
        // The hot section's more link opens a single-column list and the navigation one opens a
        // grid; both show 8 games including the same title.
        assertTrue(opened(SingleGameListActivity.class, 8).contains("合成大西瓜"));
        tap(nav, "leto_more_textview");
        assertTrue(opened(GameGridActivity.class, 8).contains("合成大西瓜"));
    }

    @Test
    public void signsInFromTheSigninRow() throws Exception {
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        final RecyclerView days = row.findViewById(MResource.getIdByName(app, "R.id.leto_recyclerView"));
        // The sign-in row loads its seven days after the sections arrive, so it needs its own
        // wait.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return days.getChildCount() == 7;
            }
        });

        final TextView firstDay = days.getChildAt(0).findViewById(MResource.getIdByName(app, "R.id.leto_day"));
        assertEquals("第1天", firstDay.getText().toString());
        // Clicking day 1 signs in; its label changes from the day number to the signed text once
        // the server replies.
        days.getChildAt(0).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return firstDay.getText().toString().equals("已签到");
            }
        });
        assertEquals("已签到", firstDay.getText().toString());
        assertTrue(days.getChildAt(0).isSelected());

        tap(row, "leto_tv_drawcash");
        assertEquals(WithdrawActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a second sign-in the same day is refused; the day's 10 coins are in the balance
        final String[] replies = new String[2];
        // Both requests are sent before a single wait, and each callback writes its own slot of
        // replies, so the wait ends only when both have answered.
        MGCApiUtil.signin(app, new HttpCallbackDecode<Object>(app, null) {
            @Override
            public void onDataSuccess(Object data) {
                replies[0] = "signed";
            }

            @Override
            public void onFailure(String code, String msg) {
                // onFailure stores the server's message, so a refused sign-in puts the refusal
                // text in slot 0 instead of "signed".
                replies[0] = msg;
            }
        });
        MGCApiUtil.getUserCoin(app, new HttpCallbackDecode<GetUserCoinResultBean>(app, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                replies[1] = String.valueOf(data.getCoins());
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return replies[0] != null && replies[1] != null;
            }
        });
        // Arrays.toString renders both slots as one "[a, b]" string, so one assertion compares
        // them.
        assertEquals("[今天已签到, 10]", Arrays.toString(replies));
    }

    @Test
    public void aGameNotOnlineOnlyToasts() {
        // 合成大西瓜 has no package in data/games.json
        View tile = (View) findText(list.findViewHolderForAdapterPosition(2).itemView, "合成大西瓜").getParent();
        // The click goes to the name's parent view, the tile itself.
        tile.performClick();

        assertEquals("该游戏暂未上线", ShadowToast.getTextOfLatestToast());
        // No intent was recorded, so the toast is the tap's only effect.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theCompetitionRowOpensItsTrainingGames() throws Exception {
        View row = list.findViewHolderForAdapterPosition(5).itemView;
        // This click bypasses tap(), so it relies on the click guard reset done in setUp.
        row.findViewById(MResource.getIdByName(app, "R.id.leto_training")).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TrainingGameListActivity.class.getName(), intent.getComponent().getClassName());
        Activity training = Robolectric.buildActivity(TrainingGameListActivity.class, intent).setup().get();
        // list is reassigned so the shared waitUntil polls the training screen's list.
        list = training.findViewById(MResource.getIdByName(training, "R.id.leto_recyclerView"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        assertEquals("竞技赛场", ((TextView) training.findViewById(MResource.getIdByName(training, "R.id.leto_title"))).getText().toString());
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void anOnlineGameOpensInTheContainer() {
        View tile = (View) findText(row(2), "消消乐").getParent();
        // Only the app_id extra of the started intent is checked, as the string "1001".
        tile.performClick();

        assertEquals("1001", shadowOf(app).getNextStartedActivity().getStringExtra("app_id"));
    }

    @Test
    public void theLadderRowsBlocksOpenTheirLists() throws Exception {
        View ladder = row(8);
        // Two blocks of the ladder row each start a different activity, and both lists show three
        // rows.
        tap(ladder, "leto_ladder");
        assertTrue(opened(LadderGameListActivity.class, 3).contains("3万人"));
        tap(ladder, "leto_game_category");
        assertTrue(opened(AllCategoryActivity.class, 3).contains("跳一跳"));
    }

    @Test
    public void theCompetitionRowOpensItsChallengeGames() throws Exception {
        View competition = row(5);
        tap(competition, "leto_challenge");
        opened(ChallengeGameListActivity.class, 3);
        tap(competition, "leto_game_category");
        // The competition row's category block only toasts and starts nothing, unlike the ladder
        // row's block with the same id.
        assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChallengeRowShowsThePrizePoolsAndOpensTheAwards() throws Exception {
        final RecyclerView games = row(7).findViewById(MResource.getIdByName(app, "R.id.leto_recyclerView"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The prize text arrives after the section does, so the wait is on the text itself
                // rather than on a row count.
                return texts(games, new ArrayList<String>()).contains("奖金1.0万元");
            }
        });
        View challenge = row(7);
        List<String> texts = texts(challenge, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("挑战赛") && texts.contains("赢取奖金") && texts.contains("奖金1.0万元"));
        // Each getNextStartedActivity call consumes one recorded intent, so each check must follow
        // its own click.
        games.getChildAt(0).performClick();
        assertEquals(ChallengeTaskDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(challenge, "leto_award_list");
        assertEquals(ChallengeAwardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRankingRowShowsTheTopThreeThenOneLineRowsAndSwitchesTabs() throws Exception {
        final View ranking = row(6);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(ranking, "跳一跳") != null;
            }
        });
        // 热门榜: 消消乐, 斗地主, 贪吃蛇 on top, then 赛车竞速 (4) and 跳一跳 (5), all in the page
        RecyclerView page = (RecyclerView) ((ViewPager) ranking.findViewById(MResource.getIdByName(app, "R.id.leto_viewPager"))).getChildAt(0);
        assertEquals(3, page.getChildCount());
        assertTrue(texts(page.getChildAt(0), new ArrayList<String>()).containsAll(Arrays.asList("消消乐", "斗地主", "贪吃蛇")));
        assertEquals("4", ((TextView) page.getChildAt(1).findViewById(MResource.getIdByName(app, "R.id.leto_tv_rank"))).getText().toString());
        // The last row's bottom being within the page's height shows the single-line rows fit
        // without scrolling.
        assertTrue(page.getChildAt(2).getBottom() <= page.getHeight());
        assertTrue(texts(ranking, new ArrayList<String>()).contains("热门榜"));
        // The right title switches the pager to page 1 and is then marked selected.
        tap(ranking, "leto_right_title");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) ranking.findViewById(MResource.getIdByName(app, "R.id.leto_viewPager"))).getCurrentItem() == 1;
            }
        });
        assertTrue(ranking.findViewById(MResource.getIdByName(app, "R.id.leto_right_title")).isSelected());
    }

    @Test
    public void theProfileRowShowsItsEntriesAndTheTasksOpen() throws Exception {
        final View profile = row(10);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The task entry becomes visible only after its data loads, so the other two
                // entries are checked after this wait.
                return profile.findViewById(MResource.getIdByName(app, "R.id.leto_task_view")).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, profile.findViewById(MResource.getIdByName(app, "R.id.leto_lottery")).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(MResource.getIdByName(app, "R.id.leto_redpacket")).getVisibility());
        tap(profile, "leto_task_view");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Tapping the task entry shows GameDailyTaskDialog, found through the latest
                // dialog Robolectric recorded.
                return ShadowDialog.getLatestDialog() instanceof GameDailyTaskDialog;
            }
        });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFeedAdRowComesBeforeTheFooter() throws Exception {
        // Starting ads with true and building a second game center gives 13 items instead of 12,
        // with the ad row at position 11 between the last section and the footer.
        AdState.start(app, true);
        GameCenterActivity.start(app, "user", "1", null);
        Activity activity = Robolectric.buildActivity(GameCenterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        list = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The holder at position 11 must also exist, since row(11) below needs a laid-out
                // holder.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 13 && list.findViewHolderForAdapterPosition(11) != null;
            }
        });
        assertEquals(26, list.getAdapter().getItemViewType(11));
        ViewGroup ad = row(11).findViewById(MResource.getIdByName(app, "R.id.leto_extra_container"));
        assertTrue(ad.getChildAt(0) instanceof FeedAdView);
    }
}
