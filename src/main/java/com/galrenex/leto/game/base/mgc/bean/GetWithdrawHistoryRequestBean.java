/*
 * Requests one page of the signed-in user's withdraw history; page stays 0 until setPage is
 * called.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class GetWithdrawHistoryRequestBean extends BaseUserRequestBean {
    private int page;

    public GetWithdrawHistoryRequestBean(Context context) {
        super(context);
    }

    public void setPage(int page) {
        this.page = page;
    }
}
