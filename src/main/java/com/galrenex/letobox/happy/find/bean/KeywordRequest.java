/*
 * Request bean with a keyword and an integer size, both private and written only through their
 * setters.
 */
package com.galrenex.letobox.happy.find.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class KeywordRequest extends  BaseRequestBean {
    private String keyword;
    private int size;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
