/*
 * Abstract mintage request: the base fills identity from the context, and this class adds a game
 * id, a coin amount, a numeric type and a request id. Three constructors set more or fewer of
 * these. Whatever a constructor does not set keeps its Java default (type 0, id null) until a
 * setter changes it. A subclass must supply notifyMintageResult to receive the outcome.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public abstract class MintageRequest extends ThirdpartyRequest {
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

    public abstract void notifyMintageResult(MintageResult result);

    private int _requestType;

    private int _coin;
    private String _gameId;
    private String _requestId;

    /**
     * Sets only game and coin, so type remains 0 and request id remains null.
     */
    public MintageRequest(Context context, String gameId, int coin) {
        super(context);
        _gameId = gameId;
        _coin = coin;
    }

    /**
     * Adds the type, while the request id stays null until setRequestId is called.
     */
    public MintageRequest(Context context, int type, String gameId, int coin) {
        super(context);
        _requestType = type;
        _gameId = gameId;
        _coin = coin;
    }

    public MintageRequest(Context context, int type, String gameId, int coin, String id) {
        super(context);
        _requestType = type;
        _gameId = gameId;
        _coin = coin;
        _requestId = id;
    }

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
