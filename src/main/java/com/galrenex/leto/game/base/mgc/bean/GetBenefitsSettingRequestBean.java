/*
 * Extends BaseUserRequestBean by passing the Context to its constructor, and adds one open_token
 * string.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class GetBenefitsSettingRequestBean extends BaseUserRequestBean {

    /**
     * Starts with a fixed default value until setOpen_token replaces it.
     */
    private String open_token = "YOUR_OPEN_TOKEN";

    public GetBenefitsSettingRequestBean(Context context) {
        super(context);
    }

    public String getOpen_token() {
        return open_token;
    }

    public void setOpen_token(String open_token) {
        this.open_token = open_token;
    }
}
