/*
 * Holds one creative's url, which Gson reads from the json key url.
 */
package com.galrenex.leto.game.base.be.bean.yike;

import com.google.gson.annotations.SerializedName;

public class Creative {
    @SerializedName("url")
    public String url;
}
