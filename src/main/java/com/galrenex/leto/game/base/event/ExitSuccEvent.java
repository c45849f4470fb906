/*
 * Mutable holder for a game to return to: its app id and path, the source app's id and path, a
 * default app id, a package type and a compact value. It extends GameModel, but its overrides of
 * getAppId, getCompact and setCompact use only fields declared here.
 */
package com.galrenex.leto.game.base.event;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.GameModel;

@Keep
public class ExitSuccEvent extends GameModel{
    private String mDefaultAppId;
    private String mAppId;
    private String mAppPath;
    private String mSrcAppId;
    private String mSrcAppPath;
    private int package_type;
    private int compact;

    @Override
    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppPath() {
        return mAppPath;
    }

    public void setAppPath(String appPath) {
        mAppPath = appPath;
    }

    public String getSrcAppId() {
        return mSrcAppId;
    }

    public void setSrcAppId(String srcAppId) {
        mSrcAppId = srcAppId;
    }

    public String getSrcAppPath() {
        return mSrcAppPath;
    }

    public void setSrcAppPath(String srcAppPath) {
        mSrcAppPath = srcAppPath;
    }

    public String getDefaultAppId() {
        return mDefaultAppId;
    }

    public void setDefaultAppId(String defaultAppId) {
        mDefaultAppId = defaultAppId;
    }

    /**
     * Sets only the default id and the app id; the paths stay null, and package_type and compact
     * stay 0, until their setters run.
     */
    public ExitSuccEvent(String defaultAppId, String appId) {
        mDefaultAppId = defaultAppId;
        mAppId = appId;
    }


    public int getPackage_type() {
        return package_type;
    }

    public void setPackage_type(int package_type) {
        this.package_type = package_type;
    }

    @Override
    public int getCompact() {
        return compact;
    }

    @Override
    public void setCompact(int compact) {
        this.compact = compact;
    }
}
