/*
 * Describes the outcome of an exchange: amounts, coin, symbol, order id, type, account, real name,
 * bank code, payment number and status. Every field has a default (type 3, status 1, numbers 0,
 * strings empty), so an unset result never holds null strings. It is Parcelable: eleven values are
 * written and read back in one fixed order. The inherited error code and message are not part of
 * that parcel, so a rebuilt copy has the base defaults of 0 and an empty string.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ExchangeResult extends ThirdpartyResult implements Parcelable {

    /**
     * Field initializers run before this body, so each value read here replaces its default. The
     * reads must stay in the same order and of the same int or string kind as writeToParcel, or
     * later values come back shifted.
     */
    public ExchangeResult(Parcel in) {
        _amount = in.readInt();
        _receivedAmount = in.readInt();
        _coin = in.readInt();
        _symbol = in.readString();
        _orderId = in.readString();
        _type = in.readInt();
        _account = in.readString();
        _realName = in.readString();
        _bankCode = in.readString();
        _paymentNo = in.readString();
        _status = in.readInt();
    }

    public static final Creator<ExchangeResult> CREATOR = new Creator<ExchangeResult>() {
        @Override
        public ExchangeResult createFromParcel(Parcel in) {
            return new ExchangeResult(in);
        }

        @Override
        public ExchangeResult[] newArray(int size) {
            return new ExchangeResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_amount);
        dest.writeInt(_receivedAmount);
        dest.writeInt(_coin);
        dest.writeString(_symbol);
        dest.writeString(_orderId);
        dest.writeInt(_type);
        dest.writeString(_account);
        dest.writeString(_realName);
        dest.writeString(_bankCode);
        dest.writeString(_paymentNo);
        dest.writeInt(_status);
    }

    private int _amount = 0;
    private int _receivedAmount = 0;
    private int _coin = 0;
    private String _symbol = "";
    private String _orderId = "";
    private int _type = 3;
    private String _account = "";
    private String _realName = "";
    private String _bankCode = "";
    private String _paymentNo = "";
    private int _status = 1;

    /**
     * Leaves every field at its declared default, for callers that fill the result through the
     * setters.
     */
    public ExchangeResult() {
    }

    public int getAmount() {
        return _amount;
    }

    public void setAmount(int amount) {
        this._amount = amount;
    }

    public int getReceivedAmount() {
        return _receivedAmount;
    }

    public void setReceivedAmount(int receivedAmount) {
        this._receivedAmount = receivedAmount;
    }

    public int getCoin() {
        return _coin;
    }

    public void setCoin(int coin) {
        this._coin = coin;
    }

    public String getSymbol() {
        return _symbol;
    }

    public void setSymbol(String symbol) {
        this._symbol = symbol;
    }

    public String getOrderId() {
        return _orderId;
    }

    public void setOrderId(String orderId) {
        this._orderId = orderId;
    }

    public int getType() {
        return _type;
    }

    public void setType(int type) {
        this._type = type;
    }

    public String getAccount() {
        return _account;
    }

    public void setAccount(String account) {
        this._account = account;
    }

    public String getRealName() {
        return _realName;
    }

    public void setRealName(String realName) {
        this._realName = realName;
    }

    public String getBankCode() {
        return _bankCode;
    }

    public void setBankCode(String bankCode) {
        this._bankCode = bankCode;
    }

    public String getPaymentNo() {
        return _paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this._paymentNo = paymentNo;
    }

    public int getStatus() {
        return _status;
    }

    public void setStatus(int status) {
        this._status = status;
    }
}
