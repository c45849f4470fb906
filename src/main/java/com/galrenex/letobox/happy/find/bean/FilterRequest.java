/*
 * Request bean with a level and a keyword, both public fields that the setters also write.
 */
package com.galrenex.letobox.happy.find.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class FilterRequest extends BaseRequestBean {

    public int level;
    public String keyword;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
