/*
 * Bundles the data for an engine restart. The default and target app ids are given to the
 * constructor. The app path and the source app id and path stay null until their setters run.
 */
package com.pelnefen.game.base.event;

/**
 * 重启引擎事件
 */
public class RestartEvent {
    //默认appId
    private String mDefaultAppId;
    private String mAppId;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getDefaultAppId() {
        return mDefaultAppId;
    }

    public void setDefaultAppId(String defaultAppId) {
        mDefaultAppId = defaultAppId;
    }


    /**
     * Only the two ids are required here; the app path and the source id and path are left null.
     */
    public RestartEvent(String defaultAppId, String appId) {
        mDefaultAppId = defaultAppId;
        mAppId = appId;
    }

    private String mAppPath;

    public String getAppPath() {
        return mAppPath;
    }

    public void setAppPath(String appPath) {
        this.mAppPath = appPath;
    }

    private String mSrcAppId;
    private String mSrcAppPath;

    public String getSrcAppId() {
        return mSrcAppId;
    }

    public void setSrcAppId(String mSrcAppId) {
        this.mSrcAppId = mSrcAppId;
    }

    public String getSrcAppPath() {
        return mSrcAppPath;
    }

    public void setSrcAppPath(String mSrcAppPath) {
        this.mSrcAppPath = mSrcAppPath;
    }
}
