/*
 * Read-only holder of a lock screen game block: a title, an icon, the int is_more and a GameModel
 * list; getGameList returns null when nothing filled the list.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class LockScreenGameResultBean {
    private String title;
    private String icon;
    private int is_more;
    private List<GameModel> gameList;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_more() {
        return is_more;
    }

    public List<GameModel> getGameList() {
        return gameList;
    }
}
