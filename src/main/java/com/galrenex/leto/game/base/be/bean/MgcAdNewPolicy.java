/*
 * Models an ad policy as a tree: the top level holds a strategy string, a preloading value and a
 * list of AdStrategy entries, each AdStrategy holds SDK keys, coin settings and a list of Ads, and
 * each Ads holds one position's id, type, token, timing and banner size. Every class is plain
 * state with getters and setters that store and return values as given, with no checks or copying.
 * Lists and arrays start null, so callers reading adstrategyinfo, ads or first_show_time must
 * handle null as well as empty.
 */
package com.galrenex.leto.game.base.be.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MgcAdNewPolicy {

    /**
     * A String here, while AdStrategy has an int field of the same name; the two are separate
     * values and this code never converts one into the other.
     */
    private String adstrategy;
    /**
     * Stored as a raw int; no method here reads it as a flag.
     */
    private int is_open_preloading;

    /**
     * No initializer, so it is null until set; the setter stores the caller's list itself, so
     * later changes to that list show through the getter.
     */
    private List<AdStrategy> adstrategyinfo;

    public int getIs_open_preloading() {
        return is_open_preloading;
    }

    public void setIs_open_preloading(int is_open_preloading) {
        this.is_open_preloading = is_open_preloading;
    }

    public String getAdstrategy() {
        return adstrategy;
    }

    public void setAdstrategy(String adstrategy) {
        this.adstrategy = adstrategy;
    }

    public List<AdStrategy> getAdstrategyinfo() {
        return adstrategyinfo;
    }

    public void setAdstrategyinfo(List<AdStrategy> adstrategyinfo) {
        this.adstrategyinfo = adstrategyinfo;
    }

    /**
     * One strategy entry; its SDKKEY and SDKTOKEN fields use upper-case names, which carry over
     * into the accessor names getSDKKEY and getSDKTOKEN.
     */
    public static class AdStrategy {
        private int id;
        private String name;
        private int adstrategy;
        private String SDKKEY;
        private String SDKTOKEN;
        private String app_name;
        private String pack;
        private int jointype;
        /**
         * The same four hb values also appear on AdConfig; this file has no code that copies them
         * between the two.
         */
        private int hb_max_coins;
        private int hb_min_coins;
        private int is_open_hb;
        private double hb_rate;
        /**
         * Null until set; may hold several Ads entries.
         */
        private List<Ads> ads;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAdstrategy() {
            return adstrategy;
        }

        public void setAdstrategy(int adstrategy) {
            this.adstrategy = adstrategy;
        }

        public String getSDKKEY() {
            return SDKKEY;
        }

        public void setSDKKEY(String SDKKEY) {
            this.SDKKEY = SDKKEY;
        }

        public String getSDKTOKEN() {
            return SDKTOKEN;
        }

        public void setSDKTOKEN(String SDKTOKEN) {
            this.SDKTOKEN = SDKTOKEN;
        }

        public String getPack() {
            return pack;
        }

        public void setPack(String pack) {
            this.pack = pack;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public int getJointype() {
            return jointype;
        }

        public void setJointype(int jointype) {
            this.jointype = jointype;
        }

        public int getHb_max_coins() {
            return hb_max_coins;
        }

        public void setHb_max_coins(int hb_max_coins) {
            this.hb_max_coins = hb_max_coins;
        }

        public int getHb_min_coins() {
            return hb_min_coins;
        }

        public void setHb_min_coins(int hb_min_coins) {
            this.hb_min_coins = hb_min_coins;
        }

        public int getIs_open_hb() {
            return is_open_hb;
        }

        public void setIs_open_hb(int is_open_hb) {
            this.is_open_hb = is_open_hb;
        }

        public double getHb_rate() {
            return hb_rate;
        }

        public void setHb_rate(double hb_rate) {
            this.hb_rate = hb_rate;
        }

        public List<Ads> getAds() {
            return ads;
        }

        public void setAds(List<Ads> ads) {
            this.ads = ads;
        }

        /**
         * One ad position within a strategy, with its own banner size, timing values and coin
         * count.
         */
        public static class Ads {
            private int id;
            private String name;
            private String posId;
            private int type;
            private String token;

            private String url;

            private int first_show_num;
            private int task_success_coins;
            private int skip_ad_time;
            /**
             * Rows may differ in length and no code in these classes checks their shape; null
             * until set.
             */
            private int[][] first_show_time;

            /**
             * Defaults of 640 by 100, the same as in AdConfig, apply when nothing sets them.
             */
            private int banner_width = 640;
            private int banner_height = 100;


            public int getBanner_width() {
                return banner_width;
            }

            public void setBanner_width(int banner_width) {
                this.banner_width = banner_width;
            }

            public int getBanner_height() {
                return banner_height;
            }

            public void setBanner_height(int banner_height) {
                this.banner_height = banner_height;
            }

            public int getTask_success_coins() {
                return task_success_coins;
            }

            public void setTask_success_coins(int task_success_coins) {
                this.task_success_coins = task_success_coins;
            }

                public int getSkip_ad_time () {
                    return skip_ad_time;
                }

                public void setSkip_ad_time ( int skip_ad_time){
                    this.skip_ad_time = skip_ad_time;
                }

                /**
                 * Returns the stored array itself rather than a copy, so a caller that writes into
                 * it changes this entry's data too; the setter likewise keeps the caller's array.
                 */
                public int[][] getFirst_show_time () {
                    return first_show_time;
                }

                public void setFirst_show_time ( int[][] first_show_time){
                    this.first_show_time = first_show_time;
                }

                public int getId () {
                    return id;
                }

                public void setId ( int id){
                    this.id = id;
                }

                public String getName () {
                    return name;
                }

                public void setName (String name){
                    this.name = name;
                }

                public String getPosId () {
                    return posId;
                }

                public void setPosId (String posId){
                    this.posId = posId;
                }

                public int getType () {
                    return type;
                }

                public void setType ( int type){
                    this.type = type;
                }

                public String getToken () {
                    return token;
                }

                public void setToken (String token){
                    this.token = token;
                }

                public String getUrl () {
                    return url;
                }

                public void setUrl (String url){
                    this.url = url;
                }

                /**
                 * Plain int with no range check; negative values are stored as given.
                 */
                public int getFirst_show_num () {
                    return first_show_num;
                }

                public void setFirst_show_num ( int first_show_num){
                    this.first_show_num = first_show_num;
                }
        }
    }
}
