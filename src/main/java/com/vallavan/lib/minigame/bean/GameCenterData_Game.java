/*
 * Serializable bean for one game tile, handed to the view holders and to the game launcher. Most
 * values, including numbers such as amount, are kept as the strings they arrived as, and getGameId
 * turns the numeric id into the string key used for launching.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A game tile of the game center.
 */
public class GameCenterData_Game implements Serializable {
    /**
     * Numeric game id; getGameId gives its string form.
     */
    private int id;
    private String name;
    private String icon;
    private String pic;
    private String version;
    private String deviceOrientation;
    /**
     * Number of plays, as an int.
     */
    private int play_num;
    private String publicity;
    private String packageurl;
    private int classify;
    private int game_type;
    private String classify_game_id;
    private String backgroundcolor;
    /**
     * Null until set, like the other list and string fields.
     */
    private List<String> tags;
    /**
     * Amount, kept as a string and not parsed.
     */
    private String amount;
    private String marker;
    private String game_date;
    private String title;
    private String textcolor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The id as the app id the launcher and the other servers key games by.
     */
    public String getGameId() {
        // For example, id 1024 becomes "1024", and an unset id gives "0".
        return String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceOrientation() {
        return deviceOrientation;
    }

    public void setDeviceOrientation(String deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public int getPlay_num() {
        return play_num;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public String getPublicity() {
        return publicity;
    }

    public void setPublicity(String publicity) {
        this.publicity = publicity;
    }

    public String getPackageurl() {
        return packageurl;
    }

    public void setPackageurl(String packageurl) {
        this.packageurl = packageurl;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public void setClassify_game_id(String classify_game_id) {
        this.classify_game_id = classify_game_id;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getAmount() {
        return amount;
    }

    public String getMarker() {
        return marker;
    }

    public String getGame_date() {
        return game_date;
    }

    public String getTitle() {
        return title;
    }

    public String getTextcolor() {
        return textcolor;
    }
}
