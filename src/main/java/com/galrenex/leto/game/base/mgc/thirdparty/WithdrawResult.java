/*
 * Holds the outcome of a withdrawal as a mutable bean that can be parcelled: amounts, coin count,
 * currency symbol, order id, payout channel, account details and status. Plain getters and setters
 * expose each field. The Parcel constructor rebuilds an object from exactly the sequence that
 * writeToParcel emits, so the two must change together.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class WithdrawResult extends ThirdpartyResult implements Parcelable {
    /**
     * These are the values for _type that name the payout channel. setType accepts any int, so
     * nothing limits _type to these three.
     */
    public static final int WITHDRAW_TO_WECHAT = 1;
    public static final int WITHDRAW_TO_ALIPAY = 2;
    public static final int WITHDRAW_TO_BANK = 3;

    /**
     * A result built with the no-arg constructor starts with zero amounts, empty strings, bank as
     * the channel and a status of 1.
     */
    private int _amount = 0;
    private int _receivedAmount = 0;
    private int _coin = 0;
    private String _symbol = "";
    private String _orderId = "";
    private int _type = WITHDRAW_TO_BANK;
    private String _account = "";
    private String _realName = "";
    private String _bankCode = "";
    private String _paymentNo = "";
    private int _status = 1;

    public WithdrawResult() {
    }

    /**
     * Reads eleven values in a fixed order: int, int, int, string, string, int, string, string,
     * string, string, int. Moving or adding a field on only one side shifts every later read and
     * corrupts the object. A string written as null comes back as null, not as the empty default.
     */
    public WithdrawResult(Parcel parcel) {
        _amount = parcel.readInt();
        _receivedAmount = parcel.readInt();
        _coin = parcel.readInt();
        _symbol = parcel.readString();
        _orderId = parcel.readString();
        _type = parcel.readInt();
        _account = parcel.readString();
        _realName = parcel.readString();
        _bankCode = parcel.readString();
        _paymentNo = parcel.readString();
        _status = parcel.readInt();
    }

    public int getAmount() {
        return _amount;
    }

    public void setAmount(int amount) {
        _amount = amount;
    }

    public int getReceivedAmount() {
        return _receivedAmount;
    }

    public void setReceivedAmount(int receivedAmount) {
        _receivedAmount = receivedAmount;
    }

    public int getCoin() {
        return _coin;
    }

    public void setCoin(int coin) {
        _coin = coin;
    }

    public String getSymbol() {
        return _symbol;
    }

    public void setSymbol(String symbol) {
        _symbol = symbol;
    }

    public String getOrderId() {
        return _orderId;
    }

    public void setOrderId(String orderId) {
        _orderId = orderId;
    }

    public int getType() {
        return _type;
    }

    public void setType(int type) {
        _type = type;
    }

    public String getAccount() {
        return _account;
    }

    public void setAccount(String account) {
        _account = account;
    }

    public String getRealName() {
        return _realName;
    }

    public void setRealName(String realName) {
        _realName = realName;
    }

    public String getBankCode() {
        return _bankCode;
    }

    public void setBankCode(String bankCode) {
        _bankCode = bankCode;
    }

    public String getPaymentNo() {
        return _paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        _paymentNo = paymentNo;
    }

    public int getStatus() {
        return _status;
    }

    public void setStatus(int status) {
        _status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; the flags argument is
     * ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(_amount);
        parcel.writeInt(_receivedAmount);
        parcel.writeInt(_coin);
        parcel.writeString(_symbol);
        parcel.writeString(_orderId);
        parcel.writeInt(_type);
        parcel.writeString(_account);
        parcel.writeString(_realName);
        parcel.writeString(_bankCode);
        parcel.writeString(_paymentNo);
        parcel.writeInt(_status);
    }

    /**
     * The framework uses this Creator to unparcel results; it delegates to the Parcel constructor
     * and to plain array allocation.
     */
    public static final Parcelable.Creator<WithdrawResult> CREATOR = new Parcelable.Creator<WithdrawResult>() {
        @Override
        public WithdrawResult createFromParcel(Parcel parcel) {
            return parseResult(parcel);
        }

        @Override
        public WithdrawResult[] newArray(int size) {
            return newResultArray(size);
        }

        public WithdrawResult parseResult(Parcel parcel) {
            return new WithdrawResult(parcel);
        }

        public WithdrawResult[] newResultArray(int size) {
            return new WithdrawResult[size];
        }
    };
}
