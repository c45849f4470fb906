/*
 * Saves the signed-in user's bank details: real name, account number and a bank code.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class SetUserBankInfoRequestBean extends BaseUserRequestBean {
    private String real_name;
    private String bank_account;
    /**
     * An int, the same type as Bank.getBank_code, so a chosen Bank's code can be passed straight
     * through.
     */
    private int bank_code;

    public SetUserBankInfoRequestBean(Context context) {
        super(context);
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public void setBank_code(int bank_code) {
        this.bank_code = bank_code;
    }
}
