/*
 * Gson-mapped top-level ad response: a code, a message and a list of ad entries.
 */
package com.galrenex.leto.game.base.be.bean.yike;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YikeAdResult {

    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public List<Data> data;
    @SerializedName("msg")
    public String msg;

}
