/*
 * Request body that adds a login code and a mobile value to the common fields inherited from
 * BaseRequestBean; @Keep keeps shrinking tools from removing or renaming it.
 */
package com.galrenex.leto.game.base.api.bean;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

@Keep
public class UserInfoRequestBean extends BaseRequestBean {
    private String code;
    private String mgc_mobile;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMgc_mobile() {
        return mgc_mobile;
    }

    public void setMgc_mobile(String mgc_mobile) {
        this.mgc_mobile = mgc_mobile;
    }
}
