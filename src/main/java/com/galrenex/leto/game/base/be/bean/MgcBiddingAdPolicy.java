/*
 * Holds a bidding ad policy: an int ad type plus a list of BiddingAd entries. Each entry describes
 * one ad source with its keys, position id, eCPM, show count and render mode. It is a plain data
 * holder: nothing here checks or sorts the list, and the list stays null until set.
 */
package com.galrenex.leto.game.base.be.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MgcBiddingAdPolicy {
    int ad_type;

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    /**
     * Reached only through getAdInfo and setAdInfo, whose names differ from the field's.
     */
    List<BiddingAd> ad_strategys;

    public List<BiddingAd> getAdInfo() {
        return ad_strategys;
    }

    public void setAdInfo(List<BiddingAd> ad_strategys) {
        this.ad_strategys = ad_strategys;
    }

    /**
     * Non-static inner class, so a BiddingAd can only be created through an enclosing
     * MgcBiddingAdPolicy instance.
     */
    public class BiddingAd{
        public int jointype;
        public int origin_id;
        public String origin_name;
        public String name;
        public String sdk_key;
        public String sdk_token;
        public String pack;
        public String pos_id;
        public double ecpm;
        public int show_times;

        /**
         * The accessors use camel case, while the field they read stays jointype.
         */
        public int getJoinType() {
            return jointype;
        }

        public void setJoinType(int joinType) {
            this.jointype = joinType;
        }

        public int getOrigin_id() {
            return origin_id;
        }

        public void setOrigin_id(int origin_id) {
            this.origin_id = origin_id;
        }

        public String getOrigin_name() {
            return origin_name;
        }

        public void setOrigin_name(String origin_name) {
            this.origin_name = origin_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSdk_key() {
            return sdk_key;
        }

        public void setSdk_key(String sdk_key) {
            this.sdk_key = sdk_key;
        }

        public String getSdk_token() {
            return sdk_token;
        }

        public void setSdk_token(String sdk_token) {
            this.sdk_token = sdk_token;
        }

        public String getPack() {
            return pack;
        }

        public void setPack(String pack) {
            this.pack = pack;
        }

        public String getPos_id() {
            return pos_id;
        }

        public void setPos_id(String pos_id) {
            this.pos_id = pos_id;
        }

        public double getEcpm() {
            return ecpm;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }

        public int getShow_times() {
            return show_times;
        }

        public void setShow_times(int show_times) {
            this.show_times = show_times;
        }

        public int getRender_mode() {
            return render_mode;
        }

        public void setRender_mode(int render_mode) {
            this.render_mode = render_mode;
        }

        /**
         * Declared after its accessors; where it sits has no effect on behavior.
         */
        public int render_mode;
    }
}
