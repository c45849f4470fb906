/*
 * Holds the coin counts returned after coins are added, through getters and setters; @Keep stops
 * shrinking tools from removing or renaming its members.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class AddCoinResultBean {
    private int left_coins;//剩余提币数值
    private int total_coins;//已提币总数
    private int add_coins;//增加的值

    public int getLeft_coins() {
        return left_coins;
    }

    public void setLeft_coins(int left_coins) {
        this.left_coins = left_coins;
    }

    public int getTotal_coins() {
        return total_coins;
    }

    public void setTotal_coins(int total_coins) {
        this.total_coins = total_coins;
    }

    public int getAdd_coins() {
        return add_coins;
    }

    public void setAdd_coins(int add_coins) {
        this.add_coins = add_coins;
    }

    /**
     * Builds a sample result with fixed values (10 added, 10 left, 1111 in total) without making
     * any request.
     */
    public static AddCoinResultBean debugFakeData() {
        AddCoinResultBean resultBean = new AddCoinResultBean();
        resultBean.add_coins = 10;
        resultBean.left_coins = 10;
        resultBean.total_coins = 1111;
        return resultBean;
    }
}
