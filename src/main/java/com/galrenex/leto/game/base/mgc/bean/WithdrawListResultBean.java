package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * loadtime is the local time the list was fetched, for the one-day cache.
 */
@Keep
public class WithdrawListResultBean {
    private List<WithdrawItem> points;
    private String explain;
    private long loadtime;

    public List<WithdrawItem> getPoints() {
        return points;
    }

    public String getExplain() {
        return explain;
    }

    public long getLoadtime() {
        return loadtime;
    }

    public void setLoadtime(long loadtime) {
        this.loadtime = loadtime;
    }
}
