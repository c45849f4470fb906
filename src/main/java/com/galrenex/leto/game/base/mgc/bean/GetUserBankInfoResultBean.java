/*
 * Holds the Bank list for the user to choose from and the single Bank entry with the user's saved
 * details.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class GetUserBankInfoResultBean {
    private List<Bank> banks;
    private Bank mem_bank;

    public List<Bank> getBanks() {
        return banks;
    }

    public Bank getMem_bank() {
        return mem_bank;
    }
}
