/*
 * One task as received: id, title, description, type, reward amount, progress and a begin and end
 * time, each read through a getter.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class GameTask {
    private int task_id;
    private String title;
    private String desc;
    private int type;
    /**
     * Public and without an accessor, so it is read and written directly.
     */
    public int op;
    private int amount;
    /**
     * Current and target progress are strings, so any comparison needs parsing by the caller.
     */
    private String cur_progress;
    private String progress;
    private long begin_time;
    private long end_time;
    /**
     * The only field with a setter, so its value can be changed on the client after loading.
     */
    private int taskState;

    public int getTask_id() {
        return task_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public String getCur_progress() {
        return cur_progress;
    }

    public String getProgress() {
        return progress;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }
}
