/*
 * Holds thirteen text fields describing one result item: style, type, button text, business,
 * download, icon, jump and video URLs, titles, package name, style id and a unique key. Every
 * field is public and also has a getter and setter, so direct writes and setter calls have the
 * same effect. All fields read null until set.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class MgcIntegralTaskResultBean {
    public String mAdStyle;
    public String mAdType;
    public String mBtnText;
    public String mBusiness;
    public String mDownloadUrl;
    public String mIconUrl;
    public String mJumpUrl;
    public String mMainTitle;
    public String mPkgName;
    public String mStyleId;
    public String mSubTitle;
    public String mUniqueKey;
    public String mVideoUrl;

    /**
     * Accessor names keep the capital M, as in getMAdStyle. JavaBeans introspection therefore
     * reports the property as MAdStyle, because a name whose first two letters are capitals is not
     * lower-cased, while the field itself is mAdStyle. A tool that matches by property name sees a
     * different name than one that matches by field.
     */
    public String getMAdStyle() {
        return mAdStyle;
    }

    public void setMAdStyle(String mAdStyle) {
        this.mAdStyle = mAdStyle;
    }

    public String getMAdType() {
        return mAdType;
    }

    public void setMAdType(String mAdType) {
        this.mAdType = mAdType;
    }

    public String getMBtnText() {
        return mBtnText;
    }

    public void setMBtnText(String mBtnText) {
        this.mBtnText = mBtnText;
    }

    public String getMBusiness() {
        return mBusiness;
    }

    public void setMBusiness(String mBusiness) {
        this.mBusiness = mBusiness;
    }

    public String getMDownloadUrl() {
        return mDownloadUrl;
    }

    public void setMDownloadUrl(String mDownloadUrl) {
        this.mDownloadUrl = mDownloadUrl;
    }

    public String getMIconUrl() {
        return mIconUrl;
    }

    public void setMIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public String getMJumpUrl() {
        return mJumpUrl;
    }

    public void setMJumpUrl(String mJumpUrl) {
        this.mJumpUrl = mJumpUrl;
    }

    public String getMMainTitle() {
        return mMainTitle;
    }

    public void setMMainTitle(String mMainTitle) {
        this.mMainTitle = mMainTitle;
    }

    public String getMPkgName() {
        return mPkgName;
    }

    public void setMPkgName(String mPkgName) {
        this.mPkgName = mPkgName;
    }

    public String getMStyleId() {
        return mStyleId;
    }

    public void setMStyleId(String mStyleId) {
        this.mStyleId = mStyleId;
    }

    public String getMSubTitle() {
        return mSubTitle;
    }

    public void setMSubTitle(String mSubTitle) {
        this.mSubTitle = mSubTitle;
    }

    public String getMUniqueKey() {
        return mUniqueKey;
    }

    public void setMUniqueKey(String mUniqueKey) {
        this.mUniqueKey = mUniqueKey;
    }

    public String getMVideoUrl() {
        return mVideoUrl;
    }

    public void setMVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }
}
