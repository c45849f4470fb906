/*
 * User request that reports a score. actions holds the YikeScoreReport, and requestId and auth are
 * sent alongside it. requestId is the only field that can be read back after it has been set.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

import com.pelnefen.game.cgc.model.YikeScoreReport;

@Keep
public class YikeReportRequestBean extends BaseUserRequestBean {
    private String requestId;
    private String auth;
    private YikeScoreReport actions;

    public YikeReportRequestBean(Context context) {
        super(context);
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setActions(YikeScoreReport actions) {
        this.actions = actions;
    }
}
