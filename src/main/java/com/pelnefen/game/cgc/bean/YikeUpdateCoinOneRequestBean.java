/*
 * User request that changes the gameCoinOne balance. opType is sent as a plain int code and
 * gameCoinOne is the amount, with requestId and auth sent alongside. Only requestId has a getter,
 * so it alone can be read back after being set.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class YikeUpdateCoinOneRequestBean extends BaseUserRequestBean {
    private int opType;
    private String requestId;
    private String auth;
    private int gameCoinOne;

    public YikeUpdateCoinOneRequestBean(Context context) {
        super(context);
    }

    public void setOpType(int opType) {
        this.opType = opType;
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

    public void setGameCoinOne(int gameCoinOne) {
        this.gameCoinOne = gameCoinOne;
    }
}
