/*
 * Holds the data describing an exit. The default app id and the app id are set at construction.
 * The app path, source app id, source app path and package type stay unset until their setters are
 * called afterwards.
 */
package com.pelnefen.game.base.event;

import com.galrenex.leto.game.base.bean.GameModel;

public class ExitEvent extends GameModel {
    private String mAppId;


    /**
     * Overrides the GameModel getter, so callers holding the base type read the app id stored by
     * this event.
     */
    @Override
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


    public ExitEvent(String defaultAppId, String appId) {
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


    /**
     * Stays 0 unless setPackage_type is called, because the constructor does not take it.
     */
    private int package_type;

    public int getPackage_type() {
        return package_type;
    }

    public void setPackage_type(int package_type) {
        this.package_type = package_type;
    }
}
