/*
 * Game entry with a name, level, icon, url and GameDetail, plus a rank and a score. The fields
 * from name through detail are read-only. Rank and score are public and also have setters, so
 * callers can assign them after the item is loaded.
 */
package com.galrenex.letobox.happy.find.bean;

import com.galrenex.letobox.happy.find.model.GameDetail;

public class GameItem {

    private String name;
    private int level;
    private String icon;
    private String url;
    private GameDetail detail;
    public int rank;
    public int score;

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public GameDetail getDetail() {
        return detail;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
