/*
 * Ranking entry that extends BaseItem's title and url with title4, url3, icon, label, level,
 * total, pages, rank and count. Only count has a setter. Rank is public, so it can also be
 * assigned directly, while the other fields are read-only.
 */
package com.galrenex.letobox.happy.find.bean;

public class RankItem extends BaseItem {

    private String title4;
    private String url3;
    private String icon;
    private String label;
    private int level;
    private int total;
    private int pages;
    public int rank;
    private int count;

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle4() {
        return title4;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl3() {
        return url3;
    }

    public String getIcon() {
        return icon;
    }

    public int getRank() {
        return rank;
    }

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }
}
