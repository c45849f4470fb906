/*
 * Serializable video creative: dimensions, URLs, end-card content, raw VAST XML, duration and
 * tracker lists, plus a VideoExt for extra end-card fields.
 */
package com.galrenex.leto.game.base.be.bean.mgc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoBean implements Serializable {
    public int xmltype;
    public String title;
    public String desc;
    public int width;
    public int height;
    public int endtype;
    public String iconurl;
    public String videourl;
    public String endimg;
    public String endurl;
    public String endhtml;
    public String vastxml;
    public long duration;

    /**
     * All tracker lists start empty, and playPercentage reuses the checkpoint and tracker pair
     * type.
     */
    public List<String> playmonurls = new ArrayList<>();
    public List<String> loadedtrackers = new ArrayList<>();
    public List<String> errortrackers = new ArrayList<>();
    public List<String> sptrackers = new ArrayList<>();
    public List<String> cptrackers = new ArrayList<>();
    public List<PlayPercentage> playPercentage = new ArrayList<>();
    public VideoExt ext;
}
