/*
 * Request bean carrying a source string.
 */
package com.galrenex.letobox.happy.find.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class SourceRequest extends BaseRequestBean {
    private String source;

    /**
     * Every instance sets from to "6" through the inherited setter when it is constructed.
     */
    public SourceRequest() {
        setFrom("6");
    }

    public void setSource(String source) {
        this.source = source;
    }
}
