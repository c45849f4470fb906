/*
 * Result holding a list of Credits entries, title, summary and category text, a total, and a
 * nested detail with a name, icon, id and url. Only summary and total have setters. FindDetail
 * exposes url both as a public field and through its getter.
 */
package com.galrenex.letobox.happy.find.bean;

import java.util.List;

public class FindResult {

    private List<Credits> items;
    private String title, summary, category;
    private int total;
    private FindDetail detail;

    public List<Credits> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCategory() {
        return category;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The total is stored separately from items, so setting it does not change the list or its
     * size.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public FindDetail getDetail() {
        return detail;
    }

    public static class FindDetail {
        private String name;
        private String icon;
        private String id;
        public String url;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }

}
