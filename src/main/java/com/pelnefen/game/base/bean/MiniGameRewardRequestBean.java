/*
 * Reward request that adds a mobile number, an integer amount and a package name to the base
 * request fields, each written through its own setter.
 */
package com.pelnefen.game.base.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class MiniGameRewardRequestBean extends BaseRequestBean {
    private String mobile;
    private int amount;
    private String packagename;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
