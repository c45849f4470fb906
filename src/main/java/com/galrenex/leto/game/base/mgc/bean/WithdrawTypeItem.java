package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

/**
 * A way to withdraw: type 0 is WeChat, 1 is bank card.
 */
@Keep
public class WithdrawTypeItem {
    public String name;
    public int type;
    public boolean selected;

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
