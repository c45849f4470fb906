/*
 * Holds the offset and limit that paged requests inherit.
 */
package com.galrenex.letobox.happy.find.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class PageRequest extends  BaseRequestBean {

    /**
     * By default a request starts at the first item and asks for ten per page, unless the setters
     * change these values.
     */
    public int offset = 0;
    public int limit = 10;


    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
