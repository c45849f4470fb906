/*
 * Gson-mapped download app details: name, package, size, md5, version, deep link and URL lists for
 * download and install events.
 */
package com.galrenex.leto.game.base.be.bean.yike;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfo {
    @SerializedName("name")
    public String name;
    @SerializedName("pkgName")
    public String pkgName;
    @SerializedName("size")
    public int size;
    @SerializedName("md5")
    public String md5;
    @SerializedName("version")
    public String version;
    /**
     * The JSON key "deepLink" lands in the lower-case field deeplink.
     */
    @SerializedName("deepLink")
    public String deeplink;
    @SerializedName("dsul")
    public List<String> dsul;// 应用开始下载链接
    @SerializedName("dful")
    public List<String> dful;//应用下载完成链接
    @SerializedName("sful")
    public List<String> sful; //应用开始安装链接
    /**
     * No initializer, so this and the other lists stay null when their key is missing.
     */
    @SerializedName("dpul")
    public List<String> dpul;

}
