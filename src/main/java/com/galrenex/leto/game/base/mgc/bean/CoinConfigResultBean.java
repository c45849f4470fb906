/*
 * Holds one set of coin and feature settings as plain fields: mostly int switches and amounts, a
 * few floats and strings, a load time and a nested closed-server notice. Callers fill it through
 * setters or by assigning the public fields directly, then read it back through getters.
 * isCoinEnabled is the only method that computes anything. Unset fields keep Java defaults (0, 0.0
 * or null), except timer_type and pattern, which start at 1. Some pairs with similar names, such
 * as show_mycoins and is_show_mycoins, are separate fields with separate accessors, so a write to
 * one never shows up when the other is read.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class CoinConfigResultBean {

    /**
     * Explicitly set to 0, which matches the double default. It is the only double here, so it can
     * carry fractional amounts that int coin fields such as ex_coins cannot.
     */
    private double ex_third_coins = 0;
    private int is_open_ad;                           //是否开启广告
    private int h5floatwin;
    private String coin_name;                         //金币名
    private int is_ex;                                //是否兑换(0:close, 1:open)
    private int highrewardcoin;
    private int rewardcoefficient;
    private int one_high_coins;
    private int show_exchange_btn;
    private int show_mycoins;                         //我的金币(0:没有, 1:有)
    private int highrewardvideo;
    private int rewardvideointerval;
    private int is_show_privacy;                      //隐私政策授权弹窗(1:显示, 0:不显示)
    private int is_show_task;                         //任务列表(1:显示, 0:不显示)
    private String cs_wechat;                         //客服微信
    private int is_showtimer;
    private int third_login;
    private int one_coins;
    private int gameprogress_report_type;

    private int is_audit;
    private int mintage;
    private int get_imei_time;
    private int is_show_hb;
    private int coins_multiple;                       //通用的金币倍数
    private int timer_time;
    private int withdraw_cash;
    private int coin_gamecenter;                      //游戏金币(1:可以在游戏内获取  0 没有)
    private int levelhb_type;
    private int open_type;
    private int reckon_type;
    private float sec_coins;   //每秒投币
    private int day_max_coins;   // 每日最大金币
    private int is_get_imei;
    private float mistake_per;
    /**
     * From here on most fields are public, so code can set them without going through setters.
     * Fields that also have accessors share one storage either way. Fields without accessors, such
     * as recommend_gameid or is_showyaping, can only be reached as fields.
     */
    public int open_ad_type;
    /**
     * Stays null unless a notice object is assigned, so callers of getClosed_notice must be ready
     * for null.
     */
    public CloseServerNotice closed_notice;            //关闭服务器图文公告

    public int is_close_game;

    public String recommend_gameid;
    public String recommend_gamepic;
    /**
     * A long, unlike the int settings. Nothing in the bean updates it by itself; it changes only
     * through setLoadtime or a direct assignment.
     */
    public long loadtime;
    /**
     * Separate from the private is_get_imei, which has the getIs_get_imei/setIs_get_imei
     * accessors. This one has no accessors and is set independently.
     */
    public int is_getimei;
    public int is_showyaping;
    public int is_game_center_show_invate;
    public int is_show_invate;
    public int is_show_today_recommend;

    public int local_timer_coins_multiple;//倍数
    public int local_timer_coins_max_multiple;//最大值
    public int local_timer_max_num;
    public int local_timer_time;
    public int show_lockscreen;
    /**
     * Initialized to 1 instead of 0, so a bean whose timer_type is never set still reports the
     * first listed option.
     */
    public int timer_type=1;//1=广告，2=时间阶梯
    public int local_timer_logout_show;
    /**
     * Also starts at 1, so an unset bean reads as the first listed option rather than 0, which is
     * not one of the listed values.
     */
    public int pattern=1;//1=阶梯，2=每日12点重置
    public int is_splash_showads;  //上次启动时是否出现开屏广告



    public int getIs_close_game() {
        return is_close_game;
    }

    public void setIs_close_game(int is_close_game) {
        this.is_close_game = is_close_game;
    }

    public CloseServerNotice getClosed_notice() {
        return closed_notice;
    }

    public void setClosed_notice(CloseServerNotice closed_notice) {
        this.closed_notice = closed_notice;
    }

    /**
     * Reads is_show_mycoins, whose comment allows -1 as well as 0 and 1. getShow_mycoins reads a
     * different field that is set on its own.
     */
    public int getIs_show_mycoins() {
        return is_show_mycoins;
    }

    public void setIs_show_mycoins(int is_show_mycoins) {
        this.is_show_mycoins = is_show_mycoins;
    }

    // 我的游戏金币 -1.数值不需要显示 0.不显示 1.显示
    public int is_show_mycoins;

    public int getOpen_ad_type() {
        return open_ad_type;
    }

    public void setOpen_ad_type(int open_ad_type) {
        this.open_ad_type = open_ad_type;
    }


    public int getLevelhb_type() {
        return levelhb_type;
    }

    public void setLevelhb_type(int levelhb_type) {
        this.levelhb_type = levelhb_type;
    }

    public double getEx_third_coins() {
        return ex_third_coins;
    }

    public void setEx_third_coins(double ex_third_coins) {
        this.ex_third_coins = ex_third_coins;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public int getIs_ex() {
        return is_ex;
    }

    public void setIs_ex(int is_ex) {
        this.is_ex = is_ex;
    }

    /**
     * The backing field is declared further down, after these accessors. Java resolves fields
     * anywhere in the class, so the declaration order has no effect.
     */
    public int getIs_show_titlebar() {
        return is_show_titlebar;
    }

    public void setIs_show_titlebar(int is_show_titlebar) {
        this.is_show_titlebar = is_show_titlebar;
    }

    private int is_show_titlebar;                          //关闭客户端头(不显示,显示)

    public float getMistake_per() {
        return mistake_per;
    }

    public void setMistake_per(float mistake_per) {
        this.mistake_per = mistake_per;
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

    public int getOpen_type() {
        return open_type;
    }

    public void setOpen_type(int open_type) {
        this.open_type = open_type;
    }

    public int getIs_show_privacy() {
        return is_show_privacy;
    }

    public void setIs_show_privacy(int is_show_privacy) {
        this.is_show_privacy = is_show_privacy;
    }

    /**
     * Backed by the private is_get_imei, not by the public is_getimei, so setting one leaves the
     * other unchanged.
     */
    public int getIs_get_imei() {
        return is_get_imei;
    }

    public void setIs_get_imei(int is_get_imei) {
        this.is_get_imei = is_get_imei;
    }

    public int getGet_imei_time() {
        return get_imei_time;
    }

    public void setGet_imei_time(int get_imei_time) {
        this.get_imei_time = get_imei_time;
    }


    public int getShow_exchange_btn() {
        return show_exchange_btn;
    }

    public void setShow_exchange_btn(int show_exchange_btn) {
        this.show_exchange_btn = show_exchange_btn;
    }

    /**
     * Reads show_mycoins, not is_show_mycoins. The two hold independent values.
     */
    public int getShow_mycoins() {
        return show_mycoins;
    }

    public void setShow_mycoins(int show_mycoins) {
        this.show_mycoins = show_mycoins;
    }

    public String getCs_wechat() {
        return cs_wechat;
    }

    public void setCs_wechat(String cs_wechat) {
        this.cs_wechat = cs_wechat;
    }

    public int getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(int is_audit) {
        this.is_audit = is_audit;
    }

    public int getGameprogress_report_type() {
        return gameprogress_report_type;
    }

    public void setGameprogress_report_type(int gameprogress_report_type) {
        this.gameprogress_report_type = gameprogress_report_type;
    }

    public int getThird_login() {
        return third_login;
    }

    public void setThird_login(int third_login) {
        this.third_login = third_login;
    }

    public int getOne_high_coins() {
        return one_high_coins;
    }

    public void setOne_high_coins(int one_high_coins) {
        this.one_high_coins = one_high_coins;
    }

    public int getH5floatwin() {
        return h5floatwin;
    }

    public void setH5floatwin(int h5floatwin) {
        this.h5floatwin = h5floatwin;
    }

    public int getHighrewardcoin() {
        return highrewardcoin;
    }

    public void setHighrewardcoin(int highrewardcoin) {
        this.highrewardcoin = highrewardcoin;
    }

    public int getRewardcoefficient() {
        return rewardcoefficient;
    }

    public void setRewardcoefficient(int rewardcoefficient) {
        this.rewardcoefficient = rewardcoefficient;
    }

    public int getHighrewardvideo() {
        return highrewardvideo;
    }

    public void setHighrewardvideo(int highrewardvideo) {
        this.highrewardvideo = highrewardvideo;
    }

    public int getRewardvideointerval() {
        return rewardvideointerval;
    }

    public void setRewardvideointerval(int rewardvideointerval) {
        this.rewardvideointerval = rewardvideointerval;
    }

    public int getOne_coins() {
        return one_coins;
    }

    public void setOne_coins(int one_coins) {
        this.one_coins = one_coins;
    }


    public int getReckon_type() {
        return reckon_type;
    }

    public void setReckon_type(int reckon_type) {
        this.reckon_type = reckon_type;
    }

    public float getSec_coins() {
        return sec_coins;
    }

    public void setSec_coins(float sec_coins) {
        this.sec_coins = sec_coins;
    }

    public int getDay_max_coins() {
        return day_max_coins;
    }

    public void setDay_max_coins(int day_max_coins) {
        this.day_max_coins = day_max_coins;
    }

    public int getCoins_multiple() {
        return coins_multiple;
    }

    public void setCoins_multiple(int coins_multiple) {
        this.coins_multiple = coins_multiple;
    }

    public int getIs_open_ad() {
        return is_open_ad;
    }

    public void setIs_open_ad(int is_open_ad) {
        this.is_open_ad = is_open_ad;
    }

    //检测金币系统开关
    public boolean isCoinEnabled() {
        // Only the exact value 1 counts as enabled. The default 0, and -1, 2 or any other value,
        // all return false, so a bean that never set coin_gamecenter reports the coin system as
        // off.
        return coin_gamecenter == 1;
    }


    /**
     * Returns the raw int that isCoinEnabled compares with 1.
     */
    public int getCoin_gamecenter() {
        return coin_gamecenter;
    }

    public void setCoin_gamecenter(int coin_gamecenter) {
        this.coin_gamecenter = coin_gamecenter;
    }

    public int getMintage() {
        return mintage;
    }

    public void setMintage(int mintage) {
        this.mintage = mintage;
    }

    public int getWithdraw_cash() {
        return withdraw_cash;
    }

    public void setWithdraw_cash(int withdraw_cash) {
        this.withdraw_cash = withdraw_cash;
    }

    public int getIs_showtimer() {
        return is_showtimer;
    }

    public void setIs_showtimer(int is_showtimer) {
        this.is_showtimer = is_showtimer;
    }

    public int getTimer_time() {
        return timer_time;
    }

    public void setTimer_time(int timer_time) {
        this.timer_time = timer_time;
    }

    /**
     * Like is_show_titlebar, ex_coins is declared after its accessors, which Java allows.
     */
    public int getEx_coins() {
        return ex_coins;
    }

    public void setEx_coins(int ex_coins) {
        this.ex_coins = ex_coins;
    }

    private int ex_coins;


    public int getShow_lockscreen() {
        return show_lockscreen;
    }

    public void setShow_lockscreen(int show_lockscreen) {
        this.show_lockscreen = show_lockscreen;
    }

    public long getLoadtime() {
        return loadtime;
    }

    public void setLoadtime(long loadtime) {
        this.loadtime = loadtime;
    }

    // 二次搜索广告开关 0 不显示，1显示
    public int is_show_second_search;

    public int getIs_show_second_search() {
        return is_show_second_search;
    }

    public void setIs_show_second_search(int is_show_second_search) {
        this.is_show_second_search = is_show_second_search;
    }
}
