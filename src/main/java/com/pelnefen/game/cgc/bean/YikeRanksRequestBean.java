/*
 * User request for one page of rankings. dayType is passed as a string, and pageNum and pageSize
 * choose the slice. Any int left unset is sent as 0.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class YikeRanksRequestBean extends BaseUserRequestBean {
    private String dayType;
    private int pageNum;
    private int pageSize;

    public YikeRanksRequestBean(Context context) {
        super(context);
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
