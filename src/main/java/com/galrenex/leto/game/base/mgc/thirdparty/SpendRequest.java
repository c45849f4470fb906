/*
 * Abstract spend request: its single constructor fills identity from the context and sets type,
 * game id and coin. The request id stays null until setRequestId is called. A subclass must supply
 * notifySpendResult to receive the outcome.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public abstract class SpendRequest extends ThirdpartyRequest {
    /**
     * Calls super(context) first, so user id, guid and token are resolved before this request's
     * own fields are assigned.
     */
    public SpendRequest(Context context, int type, String gameId, int coin) {
        super(context);
        _requestType = type;
        _gameId = gameId;
        _coin = coin;
    }

    public abstract void notifySpendResult(SpendResult result);

    private int _requestType;
    private String _requestId;

    public int getRequestType() {
        return _requestType;
    }

    public void setRequestType(int requestType) {
        this._requestType = requestType;
    }

    public String getRequestId() {
        return _requestId;
    }

    public void setRequestId(String requestId) {
        this._requestId = requestId;
    }

    private int _coin;
    private String _gameId;

    public int getCoin() {
        return _coin;
    }

    public void setCoin(int coin) {
        this._coin = coin;
    }

    public String getGameId() {
        return _gameId;
    }

    public void setGameId(String gameId) {
        this._gameId = gameId;
    }
}
