/*
 * Request bean that adds one integer amount, written only by its setter, to the fields inherited
 * from BaseRequestBean.
 */
package com.galrenex.letobox.happy.find.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class AmountRequest extends BaseRequestBean {
    private int amount;

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
