/*
 * Holds six ad-kind strings (banner, splash, video, feed, manager, interstitial), each with a
 * plain getter and setter and no checks; every field stays null until its setter runs or something
 * else fills it.
 */
package com.galrenex.leto.game.base.be.bean;

import android.support.annotation.Keep;

@Keep
public class AdClassMapping {
    String banner;
    String splash;
    String video;
    String feed;
    String manager;
    String interstitial;

    public String getBanner(){
        return banner;
    }

    public void setBanner(String banner){
        this.banner = banner;
    }
    public String getSplash(){
        return splash;
    }

    public void setSplash(String splash){
        this.splash = splash;
    }

    public String getVideo(){
        return video;
    }

    public void setVideo(String video){
        this.video = video;
    }

    public String getFeed(){
        return feed;
    }

    public void setFeed(String feed){
        this.feed = feed;
    }
    public String getManager(){
        return manager;
    }

    public void setManager(String manager){
        this.manager = manager;
    }
    public String getInterstitial(){
        return interstitial;
    }

    public void setInterstitial(String interstitial){
        this.interstitial = interstitial;
    }
}
