/*
 * User request naming one task by taskCode; the base constructor fills the channel, while guid and
 * token are set separately.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class YikeGetTaskAwardRequestBean extends BaseUserRequestBean {
    private String taskCode;

    public YikeGetTaskAwardRequestBean(Context context) {
        super(context);
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }
}
