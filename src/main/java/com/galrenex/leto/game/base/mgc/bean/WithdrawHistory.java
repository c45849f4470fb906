/*
 * One past withdrawal as listed: amount as a float, coin name, content text, creation time as a
 * string and an int status, all read-only.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class WithdrawHistory {
    private float amount;
    private String coin_name;
    private String content;
    private String create_time;
    private int status;

    public float getAmount() {
        return amount;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }
}
