package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

/**
 * A bank of the list, or the user's own account (mem_bank) with name and card number.
 */
@Keep
public class Bank {
    private int bank_code;
    private String bank_name;
    private String real_name;
    private String bank_account;

    public int getBank_code() {
        return bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getBank_account() {
        return bank_account;
    }
}
