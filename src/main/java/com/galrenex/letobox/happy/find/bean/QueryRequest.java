/*
 * Request bean with a keyword, a category, a sort type and an ext string. Every field is private
 * and can only be written through its setter.
 */
package com.galrenex.letobox.happy.find.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class QueryRequest extends BaseRequestBean {
    private String keyword;
    private String category;
    private int sortType;
    private String ext;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
