/*
 * Query parameters for a circle list or search: page, type, keyword, title and content are set
 * individually with no getters, so unset ints stay 0 and unset strings stay null.
 */
package com.galrenex.letobox.happy.circle.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class CircleRequest extends BaseRequestBean {

    private String content;
    private int page;
    private String title;
    private int type;
    private String keyword;


    public void setType(int type) {
        this.type = type;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
