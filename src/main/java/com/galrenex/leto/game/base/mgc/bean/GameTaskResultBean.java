/*
 * Describes one task: a game id, a task name and id, a status, a done count against a maximum, a
 * coin amount, a multiplier flag, the multiplier itself and a mold value. The accessors read and
 * write the private fields directly, and debugFakeData builds four sample tasks from them.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GameTaskResultBean {
    private int game_id;          //游戏id
    private String task_name;
    private int task_id;
    private int status;           //是否领取 0：未完成 1：已完成 2：已领取
    private int done_times; // 已完成次数
    private int max_times; // 最大完成次数
    private int coins;            //金币数量
    private int type;             //金币是否有倍数，0：无  1：有
    /**
     * Starts at 1 rather than 0, so a task whose multiplier is never set keeps 1. All four
     * debugFakeData tasks keep this value.
     */
    private int coins_multiple = 1; //金币倍数
    private int mold;
    public static final int TASK_MODE_LOGIN = 1;
    public static final int TASK_MODE_WATCH_VIDEO = 2;
    public static final int TASK_MODE_LOTTERY = 3;


    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getCoins_multiple() {
        return coins_multiple;
    }

    public void setCoins_multiple(int coins_multiple) {
        this.coins_multiple = coins_multiple;
    }

    public int getMold() {
        return mold;
    }

    public void setMold(int mold) {
        this.mold = mold;
    }

    public int getDone_times() {
        return done_times;
    }

    public void setDone_times(int done_times) {
        this.done_times = done_times;
    }

    public int getMax_times() {
        return max_times;
    }

    public void setMax_times(int max_times) {
        this.max_times = max_times;
    }

    /**
     * Returns a fresh list of four tasks with ids 1 to 4. It writes coins straight into the
     * private field, which is allowed inside the class, and uses setters for everything else.
     * Fields it never sets keep their defaults: game_id, type and mold stay 0, and coins_multiple
     * stays 1. Example: task 2 has done_times 3 of max_times 3 with status 1, while task 3 has 2
     * of 3 with status 0.
     */
    public static List<GameTaskResultBean> debugFakeData() {
        List<GameTaskResultBean> gameTasks = new ArrayList<>();
        GameTaskResultBean bean1 = new GameTaskResultBean();
        bean1.coins = 100;
        bean1.setDone_times(1);
        bean1.setMax_times(1);
        bean1.setTask_id(1);
        bean1.setStatus(0);
        bean1.setTask_name("每日登陆");
        gameTasks.add(bean1);

        GameTaskResultBean bean2 = new GameTaskResultBean();
        bean2.coins = 200;
        bean2.setDone_times(3);
        bean2.setMax_times(3);
        bean2.setTask_id(2);
        bean2.setStatus(1);
        bean2.setTask_name("观看3次视频");
        gameTasks.add(bean2);

        GameTaskResultBean bean3 = new GameTaskResultBean();
        bean3.coins = 200;
        bean3.setDone_times(2);
        bean3.setMax_times(3);
        bean3.setTask_id(3);
        bean3.setTask_name("拆红包3次");
        bean3.setStatus(0);
        gameTasks.add(bean3);

        // This task never has its status set, so it keeps the default 0, with done_times 3 against
        // max_times 6.
        GameTaskResultBean bean4 = new GameTaskResultBean();
        bean4.coins = 200;
        bean4.setDone_times(3);
        bean4.setMax_times(6);
        bean4.setTask_id(4);
        bean4.setTask_name("观看6次视频");
        gameTasks.add(bean4);
        return gameTasks;
    }
}
