/*
 * Gson-mapped end-card content: title, description, button text and URL, HTML, image and icon
 * URLs, rating and comment counts.
 */
package com.galrenex.leto.game.base.be.bean.yike;

import com.google.gson.annotations.SerializedName;

public class EndCardInfo {
    /**
     * The JSON keys are camelCase while the fields are all lower case. The annotations bridge the
     * two.
     */
    @SerializedName("endTitle")
    public String endtitle;
    @SerializedName("endDesc")
    public String enddesc;
    @SerializedName("endButton")
    public String endbutton;
    @SerializedName("endButtonUrl")
    public String endbuttonurl;
    @SerializedName("endhtml")
    public String endhtml;
    @SerializedName("endImgUrl")
    public String endimgurl;
    @SerializedName("endIconUrl")
    public String endiconurl;
    @SerializedName("endRating")
    public long endrating;
    @SerializedName("endComments")
    public long endcomments;
}
