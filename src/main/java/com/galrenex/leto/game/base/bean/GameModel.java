/*
 * Describes one game as a serializable record: display text, package and apk locations, share
 * texts, ad and feature flags stored as ints, default position values, a scene and a client key.
 * Most values are reached through getter and setter pairs, but several fields are also public and
 * can be written directly without any setter. Three methods derive values: getAppId turns id into
 * text, while isShowWithdrawIcon and isHighCoin test their int flags for exactly 1. setGameModel
 * copies a chosen set of fields from another model into this one.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.LetoScene;

import java.io.Serializable;

@Keep
public class GameModel implements Serializable {
    /**
     * getAppId treats an id of 0 as no id.
     */
    private int id;
    private String name; //游戏名称
    private String play_num;//玩家数量
    private String icon;//游戏图标
    private String publicity;//游戏简介
    private String packageurl;//游戏包链接
    private String apkurl; //apk下载地址
    private String apkpackagename; //apk包名
    private String version;
    /**
     * Like the other int flags here, these come back as raw ints. Only highrewardcoin and
     * is_show_withdrawicon have boolean helpers, and both test for 1.
     */
    private int is_cps;
    private int is_big_game;

    private int is_kp_ad;

    /**
     * is_open_ad is public while its neighbours are private, so writing it directly has the same
     * effect as setIs_open_ad.
     */
    public int is_open_ad;

    private int is_keynote;
    private int is_more;

    public String share_url;//分享链接
    public String share_msg;//分享描述
    public String share_title;//分享标题
    private String splash_pic;
    public String deviceOrientation;
    public int classify;
    public int share_type;
    private String type_id;
    /**
     * tags is a public array, and setTags stores the caller's array itself rather than a copy.
     */
    public String[] tags;
    public int is_collect;
    public int is_like;
    private String cs_wechat;

    private LetoScene scene;


    private int highrewardcoin;  // 是不是高额游戏 0 不是 1 是

    private int compact;
    private String clientKey;



    private String zip_md5;

    /**
     * classify_game_id is text and separate from the int classify, so setting one does not touch
     * the other.
     */
    private String classify_game_id;

    /**
     * is_show_task and is_show_hb are public, so they can change without their setters being
     * called.
     */
    public int is_show_task;
    public int is_show_hb;

    /**
     * default_x and default_y are plain ints starting at 0, and nothing here checks them against
     * any bounds.
     */
    private int default_x;
    private int default_y;

    public int getIs_show_withdrawicon() {
        return is_show_withdrawicon;
    }

    /**
     * Returns true only when the flag is exactly 1, so a stored 2 reads as false here even though
     * getIs_show_withdrawicon returns 2.
     */
    public boolean isShowWithdrawIcon(){
        return is_show_withdrawicon == 1;
    }

    public void setIs_show_withdrawicon(int is_show_withdrawicon) {
        this.is_show_withdrawicon = is_show_withdrawicon;
    }

    /**
     * This field is declared after the methods that use it. That is allowed because Java instance
     * fields are visible throughout the class regardless of order.
     */
    private int is_show_withdrawicon;

    public int getDefault_x() {
        return default_x;
    }

    public void setDefault_x(int default_x) {
        this.default_x = default_x;
    }

    public int getDefault_y() {
        return default_y;
    }

    public void setDefault_y(int default_y) {
        this.default_y = default_y;
    }

    public int getIs_show_hb() {
        return is_show_hb;
    }

    public void setIs_show_hb(int is_show_hb) {
        this.is_show_hb = is_show_hb;
    }

    public int getIs_show_task() {
        return is_show_task;
    }

    public void setIs_show_task(int is_show_task) {
        this.is_show_task = is_show_task;
    }


    public String getClassify_game_id() {
        return classify_game_id;
    }

    public void setClassify_game_id(String classify_game_id) {
        this.classify_game_id = classify_game_id;
    }

    private int game_reward_type;

    public int getGame_reward_type() {
        return game_reward_type;
    }

    public void setGame_reward_type(int game_reward_type) {
        this.game_reward_type = game_reward_type;
    }

    public int getCompact() {
        return compact;
    }

    public void setCompact(int compact) {
        this.compact = compact;
    }

    public String getZip_md5() {
        return zip_md5;
    }

    public void setZip_md5(String zip_md5) {
        this.zip_md5 = zip_md5;
    }

    /**
     * Only the exact value 1 counts. Values such as 0, 2 or -1 all give false.
     */
    public boolean isHighCoin() {
        return highrewardcoin == 1;
    }
    public int getHighrewardcoin() {
        return highrewardcoin;
    }

    public void setHighrewardcoin(int highrewardcoin) {
        this.highrewardcoin = highrewardcoin;
    }

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }


    public int getIs_keynote() {
        return is_keynote;
    }

    public void setIs_keynote(int is_keynote) {
        this.is_keynote = is_keynote;
    }

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public int getIs_kp_ad() {
        return is_kp_ad;
    }

    public void setIs_kp_ad(int is_kp_ad) {
        this.is_kp_ad = is_kp_ad;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIs_cps() {
        return is_cps;
    }

    public void setIs_cps(int is_cps) {
        this.is_cps = is_cps;
    }


    public String getSplash_pic() {
        return splash_pic;
    }

    public void setSplash_pic(String splash_pic) {
        this.splash_pic = splash_pic;
    }

    public int getIs_big_game() {
        return is_big_game;
    }

    public void setIs_big_game(int is_big_game) {
        this.is_big_game = is_big_game;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public String getApkpackagename() {
        return apkpackagename;
    }

    public void setApkpackagename(String apkpackagename) {
        this.apkpackagename = apkpackagename;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Maps the unset id 0 to an empty string and any other id to its decimal text; for example, 42
     * becomes "42" and -7 becomes "-7".
     */
    public String getAppId() {
        return id==0?"":String.valueOf(id);
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlay_num(String play_num){
        this.play_num = play_num;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setIcon(String icon){
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setPublicity(String publicity){
        this.publicity = publicity;
    }

    public String getPublicity() {
        return publicity;
    }

    public void setPackageurl(String packageurl){
        this.packageurl = packageurl;
    }

    public String getPackageurl() {
        return packageurl;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_id(){
        return type_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_msg() {
        return share_msg;
    }

    public void setShare_msg(String share_msg) {
        this.share_msg = share_msg;
    }


    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getIs_open_ad() {
        return is_open_ad;
    }

    public void setIs_open_ad(int is_open_ad) {
        this.is_open_ad = is_open_ad;
    }

    public String getDeviceOrientation() {
        return deviceOrientation;
    }

    public void setDeviceOrientation(String deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getCs_wechat() {
        return cs_wechat;
    }

    public void setCs_wechat(String cs_wechat) {
        this.cs_wechat = cs_wechat;
    }

    /**
     * Copies identity, package, share, flag and tag fields from model into this object. Fields it
     * does not list keep this object's current values, among them scene, clientKey, compact,
     * zip_md5, highrewardcoin, is_like, is_show_task, is_show_hb, is_show_withdrawicon,
     * game_reward_type, classify_game_id, default_x and default_y. A null model throws
     * NullPointerException at the first getter, before anything changes.
     */
    public void setGameModel(GameModel model) {
        this.setId(model.getId());
        this.setName(model.getName());
        this.setClassify(model.getClassify());
        this.setPackageurl(model.getPackageurl());
        this.setApkpackagename(model.getApkpackagename());
        this.setApkurl(model.getApkurl());
        this.setIs_big_game(model.getIs_big_game());
        this.setIs_cps(model.getIs_cps());
        this.setSplash_pic(model.getSplash_pic());
        this.setClassify(model.getClassify());
        this.setDeviceOrientation(model.getDeviceOrientation());
        this.setIs_keynote(model.getIs_keynote());
        this.setIs_kp_ad(model.getIs_kp_ad());
        this.setIs_more(model.getIs_more());
        this.setIs_open_ad(model.getIs_open_ad());
        this.setPlay_num(model.getPlay_num());
        this.setType_id(model.getType_id());
        // The tags array is shared, not copied, so afterwards both models see any change made to
        // its elements.
        this.setTags(model.getTags());
        this.setVersion(model.getVersion());
        this.setShare_msg(model.getShare_msg());
        this.setShare_url(model.getShare_url());
        this.setPublicity(model.getPublicity());
        this.setIs_collect(model.getIs_collect());
        this.setShare_title(model.getShare_title());
        this.setShare_type(model.getShare_type());
        this.setCs_wechat(model.getCs_wechat());
    }

    public LetoScene getScene() {
        return scene;
    }

    /**
     * scene is held by reference and is only set here, never by setGameModel.
     */
    public void setScene(LetoScene scene) {
        this.scene = scene;
    }

    public String getClientKey() {
        return clientKey;
    }

    /**
     * clientKey is only set here, so a model filled through setGameModel keeps its own key.
     */
    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }
}
