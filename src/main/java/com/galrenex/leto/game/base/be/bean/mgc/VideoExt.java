/*
 * Serializable end-card and preview extras for a VideoBean: texts, button, image, icon and link
 * URLs, plus comment and rating counts.
 */
package com.galrenex.leto.game.base.be.bean.mgc;

import java.io.Serializable;

public class VideoExt implements Serializable {
    public String preimgurl;
    public String endhtml;
    public String endtitle;
    public String enddesc;
    public String endbutton;
    public String endbuttonurl;
    public String endimgurl;
    public String endurl;
    public String endiconurl;
    public long endcomments;
    public long endrating;
}
