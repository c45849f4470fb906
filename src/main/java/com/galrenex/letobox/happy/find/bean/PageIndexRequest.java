/*
 * Adds a page index to AmountRequest's amount, so the two are sent together.
 */
package com.galrenex.letobox.happy.find.bean;

public class PageIndexRequest extends AmountRequest {
    private int pageIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
