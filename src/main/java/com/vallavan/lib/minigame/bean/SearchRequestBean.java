/*
 * Serializable query of a paged search, with setters only.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * Query of charge/search.
 */
public class SearchRequestBean implements Serializable {
    private String key;
    /**
     * Page and limit stay 0 when they are not set.
     */
    private int page;
    private int limit;

    public void setKey(String key) {
        this.key = key;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
