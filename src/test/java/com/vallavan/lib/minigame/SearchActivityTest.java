/*
 * Tests SearchActivity through a shared list field. waitForText polls the screen's RecyclerView
 * until a given text appears and the adapter is of the expected class: SearchHomeAdapter for the
 * hot words, SingleGameListAdapter for results. A search is started either by clicking a hot
 * keyword's parent view or by typing into the input and clicking the search button. The history is
 * read back as the JSON array stored under SEARCH_HISTORY, with the newest word first.
 */
package com.vallavan.lib.minigame;

import static com.vallavan.lib.leto.main.GameBridge.findText;
import static com.vallavan.lib.leto.main.GameBridge.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The search screen against the stand-in server: hot words, then a keyword's games; the words
 * searched are kept in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    /**
     * Each test sets this before calling waitForText, which reads it.
     */
    private RecyclerView list;

    private List<String> waitForText(final String text, final Class<?> adapterClass) throws Exception {
        final List<String> texts = new ArrayList<>();
        GameBridge.waitUntil(list, 4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Cleared on every poll, so a text seen on an earlier screen cannot satisfy the
                // wait.
                texts.clear();
                texts(list, texts);
                // Both checks are needed: a searched word such as 消消乐 can already be on screen as
                // a hot word, and only the adapter class tells the results apart from the home
                // page.
                return texts.contains(text) && adapterClass.isInstance(list.getAdapter());
            }
        });
        // Returns the texts from the last poll, so callers can check other entries on the same
        // screen.
        return texts;
    }

    @Test
    public void aHotKeywordShowsItsGamesAndGoesToTheHistory() throws Exception {
        GameBridge.resetClickGuard();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        List<String> texts = waitForText("棋牌", SearchHomeAdapter.class);
        assertTrue(texts.toString(), texts.contains("消消乐"));
        // findText gives the view showing the keyword, and the click goes to that view's parent.
        View keyword = findText(list, "棋牌");
        ((View) keyword.getParent()).performClick();
        texts = waitForText("斗地主", SingleGameListAdapter.class);
        assertTrue(texts.toString(), texts.contains("斗地主"));
        // Only one game matches this keyword.
        assertEquals(texts.toString(), 1, list.getAdapter().getItemCount());
        assertEquals("[\"棋牌\"]", GameUtil.loadStringFromFile(activity, "SEARCH_HISTORY"));
    }

    @Test
    public void threeSearchesKeepThreeWords() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_recyclerView"));
        waitForText("棋牌", SearchHomeAdapter.class);
        // Each wait makes sure a search has finished before the next word is typed.
        for (String word : new String[]{"消消乐", "斗地主", "跳一跳"}) {
            ((EditText) activity.findViewById(MResource.getIdByName(activity, "R.id.leto_search_input"))).setText(word);
            activity.findViewById(MResource.getIdByName(activity, "R.id.leto_search")).performClick();
            waitForText(word, SingleGameListAdapter.class);
        }
        // Newest first: the last word searched comes first in the array.
        assertEquals("[\"跳一跳\",\"斗地主\",\"消消乐\"]", GameUtil.loadStringFromFile(activity, "SEARCH_HISTORY"));
    }

    @Test
    public void aSearchBeforeTheHotWordsKeepsTheHistory() {
        // Seeds the history with one word before the activity exists.
        GameUtil.saveJson(RuntimeEnvironment.getApplication(), "[\"消消乐\"]", "SEARCH_HISTORY");
        // only created, so the hot words have not come in yet
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).create().get();
        ((EditText) activity.findViewById(MResource.getIdByName(activity, "R.id.leto_search_input"))).setText("棋牌");
        activity.findViewById(MResource.getIdByName(activity, "R.id.leto_search")).performClick();
        // Nothing is awaited: the new word is saved ahead of the seeded one as soon as the click
        // happens, even before the hot words load.
        assertEquals("[\"棋牌\",\"消消乐\"]", GameUtil.loadStringFromFile(activity, "SEARCH_HISTORY"));
    }
}
