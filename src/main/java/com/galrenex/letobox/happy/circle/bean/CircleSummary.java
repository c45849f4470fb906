/*
 * Read-only summary data layered on BaseItem: a count, a third title, a float score, an icon and a
 * description, with no setters.
 */
package com.galrenex.letobox.happy.circle.bean;

import com.galrenex.letobox.happy.find.bean.BaseItem;

public class CircleSummary extends BaseItem {

    private int count;
    private String title3;
    private float score;
    private String icon;
    private String description;

    public int getCount() {
        return count;
    }

    public String getTitle3() {
        return title3;
    }

    public float getScore() {
        return score;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }
}
