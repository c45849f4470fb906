/*
 * Describes a pushable app, with name, package, icon, download URL, description, id, type, active
 * time slots, deep link and interval days. It defines its own string form, equality and hash.
 */
package com.galrenex.leto.game.base.be.bean.mgc;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class PushAdBean implements Serializable {
    public String app_name;//应用名称
    public String packagename;
    public String app_icon;//应用展示图标
    public String app_download_url;//应用下载地址
    public String app_desc;//应用描述
    public int app_id;
    public int app_type;//应用类型
    public int[] app_abled_time;//生效时段
    public String deeplink_url;
    public int mgcad_interval_day;//核心触达推送的间隔天数

    /**
     * The output leaves out app_abled_time and mgcad_interval_day.
     */
    @Override
    public String toString() {
        return "PushAdBean{" +
                "app_name='" + app_name + '\'' +
                ", packagename='" + packagename + '\'' +
                ", app_icon='" + app_icon + '\'' +
                ", app_download_url='" + app_download_url + '\'' +
                ", app_desc='" + app_desc + '\'' +
                ", app_id=" + app_id +
                ", app_type=" + app_type +
                ", deeplink_url=" + deeplink_url +
                '}';
    }

    /**
     * Equality needs the exact same class and matching app_id, app_type, name, icon, package,
     * download URL, description and deep link. Null strings match each other through
     * Objects.equals. app_abled_time and mgcad_interval_day are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        PushAdBean pushAdBean = (PushAdBean) obj;
        return app_id == pushAdBean.app_id &&
                Objects.equals(app_name, pushAdBean.app_name) &&
                Objects.equals(app_icon, pushAdBean.app_icon) &&
                Objects.equals(packagename, pushAdBean.packagename) &&
                Objects.equals(app_download_url, pushAdBean.app_download_url) &&
                Objects.equals(app_desc, pushAdBean.app_desc) &&
                app_type == pushAdBean.app_type &&
                Objects.equals(deeplink_url, pushAdBean.deeplink_url);
    }

    /**
     * Hashes only app_id, app_name and packagename. These are a subset of the fields equals
     * checks, so equal beans always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(app_id, app_name, packagename);
    }
}
