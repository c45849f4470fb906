/*
 * Request bean adding an integer count; the field is package-private, so other code sets it
 * through setCount.
 */
package com.galrenex.letobox.happy.find.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class CountRequest extends BaseRequestBean {
    int count;

    public void setCount(int count) {
        this.count = count;
    }
}
