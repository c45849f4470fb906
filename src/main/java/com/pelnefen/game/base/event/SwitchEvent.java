/*
 * Pairs a default app id with a target app id, both set by the constructor and replaceable through
 * setters; unlike the exit and restart events it has no path fields.
 */
package com.pelnefen.game.base.event;

 public class SwitchEvent {
    private String mAppId;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    //默认appId
    private String mDefaultAppId;

    public String getDefaultAppId() {
        return mDefaultAppId;
    }

    public void setDefaultAppId(String defaultAppId) {
        mDefaultAppId = defaultAppId;
    }


    public SwitchEvent(String defaultAppId, String appId){
        mDefaultAppId = defaultAppId;
        mAppId = appId;
    }
}
