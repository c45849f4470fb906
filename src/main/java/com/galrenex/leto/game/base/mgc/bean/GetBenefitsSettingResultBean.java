/*
 * Benefit settings by kind (hbrain, newmemhb, levelhb, openhb and task), each read through its
 * getter, plus a load time the caller stamps with setLoadtime.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

/**
 * loadtime is the local time the settings were fetched, for the one-day cache.
 */
@Keep
public class GetBenefitsSettingResultBean {
    private BenefitSettings_hbrain hbrain;
    private BenefitSettings_rookie newmemhb;
    private BenefitSettings_upgrade levelhb;
    /**
     * openhb and task share the BenefitSettings_invite type.
     */
    private BenefitSettings_invite openhb;
    private BenefitSettings_invite task;
    private long loadtime;

    public BenefitSettings_hbrain getHbrain() {
        return hbrain;
    }

    public BenefitSettings_rookie getNewmemhb() {
        return newmemhb;
    }

    public BenefitSettings_upgrade getLevelhb() {
        return levelhb;
    }

    public BenefitSettings_invite getOpenhb() {
        return openhb;
    }

    public BenefitSettings_invite getTask() {
        return task;
    }

    public void setLoadtime(long loadtime) {
        this.loadtime = loadtime;
    }

    /**
     * Named getLoadTime, while WithdrawListResultBean uses getLoadtime for the same kind of value.
     */
    public long getLoadTime() {
        return loadtime;
    }
}
