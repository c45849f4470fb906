/*
 * Request to bind a Weixin account for withdrawal, carrying nine string fields that the caller
 * fills through setters. It extends BaseRequestBean directly, so unlike the BaseUserRequestBean
 * subclasses it gets no user token or mobile on construction.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

@Keep
public class DrawCashBindWeixinRequestBean extends BaseRequestBean {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    /**
     * Sex is kept as a string, as the caller gives it, not as a number.
     */
    private String sex;
    private String city;
    private String province;
    private String country;
    private String language;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
