/*
 * Serializable game profile with a title, tags, player-count bounds, a multiplayer count, a
 * description and a GameDetail. Every field is read-only through its getter.
 */
package com.galrenex.letobox.happy.find.bean;

import java.io.Serializable;
import java.util.List;

import com.galrenex.letobox.happy.find.model.GameDetail;

public class Profile implements Serializable {

    private String title;
    private List<String> tags;  // 标签
    /**
     * Nothing here checks that minCount is at most maxCount, or that count lies between the two.
     */
    private int minCount;  // 最少玩家数
    private int maxCount;  // 最多玩家数
    private int count;  // 多人玩家数
    private String description;  // 游戏介绍
    private GameDetail detail;

    public String getTitle() {
        return title;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the list itself, so any change a caller makes alters this profile.
     */
    public List<String> getTags() {
        return tags;
    }

    public GameDetail getDetail() {
        return detail;
    }

}
