/*
 * Submits a withdrawal of one option, given by its point id, for the signed-in user.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class WithdrawRequestBean extends BaseUserRequestBean {
    private int point_id;

    public WithdrawRequestBean(Context context) {
        super(context);
    }

    public void setPoint_id(int point_id) {
        this.point_id = point_id;
    }
}
