package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The search page: hot games and keywords from search/keyword, plus the local search history.
 */
public class SearchWordResultBean implements Serializable {
    private ArrayList<SearchGame> gameList;
    private ArrayList<SearchKeyWord> keywordList;
    private ArrayList<String> historyList;

    public ArrayList<SearchGame> getGameList() {
        return gameList;
    }

    public ArrayList<SearchKeyWord> getKeywordList() {
        return keywordList;
    }

    public ArrayList<String> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(ArrayList<String> historyList) {
        this.historyList = historyList;
    }
}
