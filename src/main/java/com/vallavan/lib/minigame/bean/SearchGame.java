/*
 * Read-only serializable bean for one hot game on the search page, with its id, type, text, icon,
 * package URL and tags.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A game of the search page's hot games.
 */
public class SearchGame implements Serializable {
    /**
     * Numeric id and classify, like GameCenterData_Game's.
     */
    private int id;
    private int classify;
    private String name;
    private String icon;
    private String packageurl;
    /**
     * Null when no tags are sent.
     */
    private List<String> tags;
    private String game_desc;

    public int getId() {
        return id;
    }

    public int getClassify() {
        return classify;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageurl() {
        return packageurl;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getGame_desc() {
        return game_desc;
    }
}
