/*
 * Carries an exchange of coins for a game on top of the user identity that the base request fills
 * in, and forwards the outcome to MGCApiUtil. As a Parcelable it writes and reads only the three
 * identity strings, in the order user id, guid, token. Coin and game id are not written, so a copy
 * rebuilt from a parcel has coin 0 and game id null.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;

@Keep
public class ExchangeRequest extends ThirdpartyRequest implements Parcelable {

    /**
     * Reads the strings in exactly the order writeToParcel writes them; changing one order without
     * the other swaps the fields.
     */
    public ExchangeRequest(Parcel in) {
        super();
        _userId = in.readString();
        _guid = in.readString();
        _token = in.readString();
    }

    public static final Creator<ExchangeRequest> CREATOR = new Creator<ExchangeRequest>() {
        @Override
        public ExchangeRequest createFromParcel(Parcel in) {
            return new ExchangeRequest(in);
        }

        @Override
        public ExchangeRequest[] newArray(int size) {
            return new ExchangeRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_userId);
        dest.writeString(_guid);
        dest.writeString(_token);
    }

    private int _coin;
    private String _gameId;

    /**
     * Identity comes from the context, while coin stays 0 and game id stays null until the setters
     * are called.
     */
    public ExchangeRequest(Context context) {
        super(context);
    }

    public ExchangeRequest(Context context, String gameId, int coin) {
        super(context);
        _gameId = gameId;
        _coin = coin;
    }

    /**
     * The result and context go straight to MGCApiUtil.reportThirdpartyExchange; this request's
     * own fields are not part of the call.
     */
    public void notifyExchangeResult(Context context, ExchangeResult result) {
        MGCApiUtil.reportThirdpartyExchange(context, result);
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
