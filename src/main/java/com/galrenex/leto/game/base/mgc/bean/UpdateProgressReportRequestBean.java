/*
 * Reports a task's progress for a game. As a direct BaseRequestBean, it takes game id, task id,
 * progress and mobile all from the caller.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

@Keep
public class UpdateProgressReportRequestBean extends BaseRequestBean {
    /**
     * game_id is an int here, unlike the string game ids of the user request beans.
     */
    private int game_id;
    private String task_id;
    private String progress;
    private String mobile;

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
