/*
 * Serializable description of an app: download link and size, display texts and images, rating,
 * developer and version, a screenshot list, a label and count statistic, and an extra-info object.
 * Only score and count have setters. Every other field has just a getter, so in the shown code
 * those fields are only ever read.
 */
package com.galrenex.letobox.happy.find.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppInfo implements Serializable {

    private String downloadUrl;
    /**
     * The size is kept as a long, so values above the int range still fit.
     */
    private long size;
    private String id;
    private String name;
    private String subtitle;
    private String icon;
    private String cover;
    private float rating;
    private String developer;
    private String version;
    private ArrayList<String> screenshots;
    private AppStat stats;
    private ExtraInfo extra;
    private int score;
    private int count;
    private int type;

    public String getCover() {
        return cover;
    }

    public long getSize() {
        return size;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public float getRating() {
        return rating;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the list itself, not a copy, so any change a caller makes shows up in this bean.
     */
    public ArrayList<String> getScreenshots() {
        return screenshots;
    }

    public int getType() {
        return type;
    }

    public AppInfo.AppStat getStats() {
        return stats;
    }

    public int getScore() {
        return score;
    }

    /**
     * Callers can update score and count after the object is built.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * This is a non-static inner class, so each AppStat keeps a reference to an enclosing AppInfo
     * and can only be created through one.
     */
    public class AppStat implements Serializable {
        private String label;
        private int count;

        public String getLabel() {
            return label;
        }

        public int getCount() {
            return count;
        }
    }

    public ExtraInfo getExtra() {
        return extra;
    }
}
