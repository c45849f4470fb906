/*
 * Serializable bean for one game center section, carried from screen to screen in an Intent as
 * SingleGameListActivity does. It holds display settings and up to three lists, which are games,
 * rankings and sign-in days. Most fields are read-only here and are filled when the object is
 * deserialized.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A section of the game center: its look (compact, styleCode) and its games.
 */
public class GameCenterData implements Serializable {
    private int id;
    private String name;
    /**
     * Style code of the section; SingleGameListActivity passes it to GameExtendInfo, and
     * TrainingGameListActivity uses it as the list style.
     */
    private int compact;
    private String styleCode;
    /**
     * Stored as an int flag and read through isShowMore.
     */
    private int showmore;
    private String icon;
    private int showtitle;
    private String min_name;
    private String color_start;
    private String color_end;
    private int coins;
    private String coins_icon;
    private int rewardcoefficient;
    private boolean highCoin;
    /**
     * The three lists stay null until they are set or deserialized; callers such as
     * SingleGameListAdapter treat a null game list as empty.
     */
    private List<GameCenterData_Game> gameList;
    private List<GameCenterData_Rank> rankList;
    private List<SigninStatusResultBean.SigninDay> signinList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCompact() {
        return compact;
    }

    public void setCompact(int compact) {
        this.compact = compact;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    /**
     * showmore 1 shows the section's "more" link (2 hides it).
     */
    public boolean isShowMore() {
        // Only the value 1 shows the link; 2, the default 0 and any other value hide it.
        return showmore == 1;
    }

    public String getIcon() {
        return icon;
    }

    public int getShowtitle() {
        return showtitle;
    }

    public String getMin_name() {
        return min_name;
    }

    public String getColor_start() {
        return color_start;
    }

    public String getColor_end() {
        return color_end;
    }

    public int getCoins() {
        return coins;
    }

    public String getCoins_icon() {
        return coins_icon;
    }

    public int getRewardcoefficient() {
        return rewardcoefficient;
    }

    public boolean isHighCoin() {
        return highCoin;
    }

    public List<GameCenterData_Game> getGameList() {
        // Returns the stored list itself, so changes made through it change this section.
        return gameList;
    }

    public void setGameList(List<GameCenterData_Game> gameList) {
        this.gameList = gameList;
    }

    public List<GameCenterData_Rank> getRankList() {
        return rankList;
    }

    public void setRankList(List<GameCenterData_Rank> rankList) {
        this.rankList = rankList;
    }

    public List<SigninStatusResultBean.SigninDay> getSigninList() {
        return signinList;
    }

    public void setSigninList(List<SigninStatusResultBean.SigninDay> signinList) {
        this.signinList = signinList;
    }
}
