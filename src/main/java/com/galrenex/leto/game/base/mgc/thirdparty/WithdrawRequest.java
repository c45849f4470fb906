/*
 * Carries a withdrawal request's user id, guid and token across Android components as a
 * Parcelable, and passes the outcome of a withdrawal to MGCApiUtil for reporting. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;

@Keep
public class WithdrawRequest extends ThirdpartyRequest implements Parcelable {

    public WithdrawRequest(Context context) {
        super(context);
    }

    /**
     * Reads the three inherited fields in exactly the order writeToParcel writes them; the
     * base-class constructor that takes a Context does not run on this path.
     */
    public WithdrawRequest(Parcel parcel) {
        _userId = parcel.readString();
        _guid = parcel.readString();
        _token = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(_userId);
        parcel.writeString(_guid);
        parcel.writeString(_token);
    }

    public void notifyWithdrawResult(Context context, WithdrawResult result) {
        MGCApiUtil.reportThirdpartyWithdraw(context, result);
    }

    /**
     * The framework calls createFromParcel to rebuild a request; both methods only delegate to the
     * helpers below.
     */
    public static final Parcelable.Creator<WithdrawRequest> CREATOR = new Parcelable.Creator<WithdrawRequest>() {
        @Override
        public WithdrawRequest createFromParcel(Parcel parcel) {
            return parseRequest(parcel);
        }

        @Override
        public WithdrawRequest[] newArray(int size) {
            return newRequestArray(size);
        }

        public WithdrawRequest parseRequest(Parcel parcel) {
            return new WithdrawRequest(parcel);
        }

        public WithdrawRequest[] newRequestArray(int size) {
            return new WithdrawRequest[size];
        }
    };
}
