/*
 * Plain mutable holder for a target game's app id and path, the source app's id and path, an
 * orientation string and a compact value.
 */
package com.galrenex.leto.game.base.event;

import android.support.annotation.Keep;

@Keep
public class MoreGameEvent {
    private String mAppId;
    private String mAppPath;
    private String mSrcAppId;
    private String mSrcAppPath;
    private String orientation;
    /**
     * Package-private, so code in this package can set it without calling setCompact.
     */
    int compact;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * Only the id and path are set here; the source fields and orientation stay null, and compact
     * stays 0, until set.
     */
    public MoreGameEvent(String appId, String appPath) {
        mAppId = appId;
        mAppPath = appPath;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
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


    public int getCompact() {
        return compact;
    }

    public void setCompact(int compact) {
        this.compact = compact;
    }
}
