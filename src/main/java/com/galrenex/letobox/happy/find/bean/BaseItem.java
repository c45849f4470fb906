/*
 * Holds a read-only title and url that RankItem and TagItem inherit.
 */
package com.galrenex.letobox.happy.find.bean;

public class BaseItem {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
