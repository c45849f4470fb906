/*
 * Holds one game for the game center, filled through setters and read by id. Identity rests on id
 * alone: equals and hashCode look at nothing else, so two copies that differ in name, icon or tags
 * still count as the same game in lists and hash sets.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * A game of the competitive game center (twin of the game center's GameCenterData_Game, which
 * MGCUtil.toCGCGameModel copies into this one).
 */
@Keep
public class GameCenterData_Game implements Serializable {
    private int id;
    private String name;
    private String icon;
    private String pic;
    private String version;
    private String deviceOrientation;
    private int play_num;
    private String publicity;
    private String backgroundcolor;
    private List<String> tags;
    private String packageurl;
    private int classify;
    private int game_type;

    public int getId() {
        return id;
    }

    /**
     * Gives the id as a decimal string, e.g. id 42 gives "42", and an id never set gives "0".
     */
    public String getGameId() {
        return String.valueOf(id);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceOrientation(String deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public void setPublicity(String publicity) {
        this.publicity = publicity;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setPackageurl(String packageurl) {
        this.packageurl = packageurl;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    /**
     * The same game is the same id (the recent-games list moves a replayed game to the front).
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) is false, while an instance of a subclass
        // with the same id counts as equal.
        return o instanceof GameCenterData_Game && ((GameCenterData_Game) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals, because equal ids always give
        // equal hashes.
        return id;
    }
}
