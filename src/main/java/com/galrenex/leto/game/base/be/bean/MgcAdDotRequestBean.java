/*
 * Plain request record of public fields with no methods or checks; strings start null and the ints
 * origin, pt and ad_op start at 0 until a caller sets them.
 */
package com.galrenex.leto.game.base.be.bean;

import android.support.annotation.Keep;

@Keep
public class MgcAdDotRequestBean {
    public String ad_app_id;
    public String ad_posId;
    public String code;
    public String guid;
    public String mobile;
    public String local_ip;
    public int origin;
    public int pt;
    public int ad_op;
    public String network;
    public String gameid;
    public String gameagentid;
    public String ua;
    public String userua;
    public String imei;
    public String macid;
    public String androidid;
    public String mac;
    public String device_id; //-- 广告请求方设备号
    public String pack;
}
