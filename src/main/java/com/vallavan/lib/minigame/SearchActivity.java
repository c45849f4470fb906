/*
 * Runs game search in one list whose adapter is swapped between the home adapter (hot words plus
 * local history) and a list of the games found. On create it registers for EventBus events and
 * loads the search words; both success and failure end in showHome, failure with an empty bean.
 * search puts the keyword at the head of the stored history, then requests the first page of
 * results and replaces the list with them. Keyword taps in the home list arrive as SearchEvent,
 * and DataRefreshEvent rebuilds the home list once the words are loaded.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.event.DataRefreshEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.event.SearchEvent;
import com.vallavan.lib.leto.LetoNavigator;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.SearchWordResultBean;
import com.vallavan.lib.minigame.util.MGCUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Game search: hot games, hot keywords and the search history (SEARCH_HISTORY) until a keyword is
 * searched, then the games found (charge/search). Keyword and history rows search through
 * SearchEvent.
 */
public class SearchActivity extends BaseActivity implements IGameSwitchListener {
    private EditText _input;
    private RecyclerView _recyclerView;
    /**
     * Search words plus history; null until the words request answers or a search runs first.
     */
    private SearchWordResultBean _words;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_minigame_activity_search"));
        _input = findViewById(MResource.getIdByName(this, "R.id.leto_search_input"));
        _recyclerView = findViewById(MResource.getIdByName(this, "R.id.leto_recyclerView"));
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(MResource.getIdByName(this, "R.id.leto_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(MResource.getIdByName(this, "R.id.leto_search")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is trimmed, so search drops blank input.
                search(_input.getText().toString().trim());
            }
        });
        // Registered here and unregistered in onDestroy, so events stop reaching a finished
        // activity.
        EventBus.getDefault().register(this);

        MGCUtil.searchWords(this, new HttpCallbackDecode<SearchWordResultBean>(this, null) {
            @Override
            public void onDataSuccess(SearchWordResultBean data) {
                _words = data;
                showHome();
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed request still shows the home list, with only the local history in it.
                _words = new SearchWordResultBean();
                showHome();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showHome() {
        // History is read from the file again on every call and replaces the list held in _words.
        _words.setHistoryList(loadHistory());
        _recyclerView.setAdapter(new SearchHomeAdapter(this, _words, this));
    }

    /**
     * Returns null, not an empty list, when the stored text is null or empty.
     */
    private ArrayList<String> loadHistory() {
        ArrayList<String> history = null;
        String json = GameUtil.loadStringFromFile(this, "SEARCH_HISTORY");
        if (!TextUtils.isEmpty(json)) {
            history = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        return history;
    }

    private void search(String keyword) {
        // Empty keywords are ignored.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Writes the keyword into the input box so a keyword picked from a row shows there too.
        _input.setText(keyword);
        // A search that runs before the words request answers creates a bean holding only the
        // history.
        if (_words == null) {
            _words = new SearchWordResultBean();
            _words.setHistoryList(loadHistory());
        }
        ArrayList<String> history = _words.getHistoryList() == null ? new ArrayList<String>() : _words.getHistoryList();
        // Removing and then adding at index 0 moves a repeated keyword to the front without a
        // duplicate: history [a, b, c] with keyword b becomes [b, a, c].
        history.remove(keyword);
        history.add(0, keyword);
        _words.setHistoryList(history);
        // The updated history is saved at once, so loadHistory sees it on the next showHome.
        GameUtil.saveJson(this, new Gson().toJson(history), "SEARCH_HISTORY");

        // Asks for page 1 with 20 games per page.
        MGCUtil.searchGame(this, keyword, 1, 20, new HttpCallbackDecode<GameCenterData_Game[]>(this, null) {
            @Override
            public void onDataSuccess(GameCenterData_Game[] data) {
                // Results replace the home adapter, using style -4 and an empty extension info.
                SingleGameListAdapter adapter = new SingleGameListAdapter(SearchActivity.this, Arrays.asList(data), -4, SearchActivity.this);
                adapter.setGameExtendInfo(new GameExtendInfo());
                _recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtil.s(SearchActivity.this, msg);
            }
        });
    }

    /**
     * Delivered on the main thread, so search can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(SearchEvent event) {
        search(event.keyword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataRefresh(DataRefreshEvent event) {
        // Rebuilds the home list only once search words exist, because showHome writes into
        // _words.
        if (_words != null) {
            showHome();
        }
    }

    @Override
    public void onJump(GameCenterData_Game game, GameExtendInfo extendInfo) {
        // Opens the game in the search-list scene with the app's channel id.
        LetoNavigator.jumpGame(this, BaseAppUtil.getChannelID(this), game.getGameId(), LetoScene.SEARCH_LIST, "", extendInfo);
    }
}
