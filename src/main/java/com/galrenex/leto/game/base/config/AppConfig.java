/*
 * Holds what one running game needs: its ids, launch data such as scene and orientation, the login
 * code and session key, and the game info the server sends, all filled through setters.
 * triggerUpdatedEvent tells each registered IAppConfigListener that the game info changed.
 * resolveRealPath turns urls a game uses into files under the temp dir from getMiniAppTempPath or
 * the package dir from getMiniAppSourcePath. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them, since a Parcel carries no field names; listeners are not
 * parceled, so a copy starts with an empty list.
 */
package com.galrenex.leto.game.base.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.SharePreferencesUtil;
import com.galrenex.leto.game.base.utils.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What a running game knows about itself: ids, launch data, the game info from the server, and
 * where its files live. Passed to activities as a Parcelable; listeners stay behind.
 */
@Keep
public class AppConfig implements Parcelable {
    private static final String TAG = "AppConfig";
    private static final String WXFILE_PREFIX = "wxfile://";

    private String mAppId;
    private String mUserId;
    private String mSrcAppId;
    private String mSrcAppPath;
    private String mAppPath;
    private boolean mSrcInGameBox;
    /**
     * No setter changes this value, so outside a copy made from a Parcel it stays portrait.
     */
    private String mRequestedOrientation = "portrait";
    private int mMorePos;
    private int mCompact;
    private int mScene;
    public String mClientKey;
    private int mPackageType;
    private String mMgcVersion;
    private String mCode;
    /**
     * Filled lazily by getUserToken and parceled, so a copy keeps a token that was already read.
     */
    private String mUserToken;
    private String mBaseUrl;
    private boolean mWithShareTicket;

    // game info from the server
    private String mGameName;
    private String mApkUrl;
    private String mPackageName;
    private int mIsCPS;
    private String mSplashUrl;
    private int mIsKpAd;
    private int mIsMore;
    private String mIconUrl;
    private String mShareUrl;
    private String mShareMessage;
    private String mShareTitle;
    private int mShareType;
    private int mIsCollect;
    private int mClassify;
    private int mHighrewardcoin;
    private boolean mGuessYouLikeEnabled;
    private boolean mAdEnabled;
    private int mGameRewardType;
    private int mIsShowHb;
    private int mIsShowTask;
    private int mIsShowWithdrawIcon;
    private int mDefaultX;
    private int mDefaultY;

    /**
     * Left out of writeToParcel; the field initializer runs for both constructors, so the list is
     * never null, and a parcel copy gets an empty one.
     */
    private transient List<IAppConfigListener> mListeners = new ArrayList<>();

    /**
     * Only the app id and user id are set here; every other string starts null and every number 0
     * until setters or a Parcel fill them, apart from the orientation default.
     */
    public AppConfig(String appId, String userId) {
        mAppId = appId;
        mUserId = userId;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getUserId() {
        return mUserId;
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

    public String getAppPath() {
        return mAppPath;
    }

    public void setAppPath(String appPath) {
        mAppPath = appPath;
    }

    public boolean isSrcInGameBox() {
        return mSrcInGameBox;
    }

    public String getRequestedOrientation() {
        return mRequestedOrientation;
    }

    public int getMorePos() {
        return mMorePos;
    }

    public int getCompact() {
        return mCompact;
    }

    public int getScene() {
        return mScene;
    }

    public void setScene(int scene) {
        mScene = scene;
    }

    public String getClientKey() {
        return mClientKey;
    }

    public void setClientKey(String clientKey) {
        mClientKey = clientKey;
    }

    public int getPackageType() {
        return mPackageType;
    }

    public void setPackageType(int packageType) {
        mPackageType = packageType;
    }

    public String getMgcGameVersion() {
        return mMgcVersion;
    }

    public void setMgcVersion(String mgcVersion) {
        mMgcVersion = mgcVersion;
    }

    /**
     * The login code the game got from GetLoginCodeInteract.
     */
    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    /**
     * The session key of this game; when not set in this run, the one UserModule saved last time.
     */
    public String getUserToken(Context context) {
        // A null or empty cached token triggers the preference read on each call, so while the
        // stored value is also empty every call reads storage again; for app 123 the key is
        // leto_123_session_key.
        if (TextUtils.isEmpty(mUserToken)) {
            mUserToken = SharePreferencesUtil.loadString(context, "leto_" + mAppId + "_session_key", "");
        }
        return mUserToken;
    }

    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        mWithShareTicket = withShareTicket;
    }

    /**
     * The launch options a game gets with onAppShow.
     */
    public JSONObject getLaunchInfo() {
        // Only scene and an empty query object are put; the catch only logs, so the caller always
        // gets an object, at worst a partly filled one.
        JSONObject info = new JSONObject();
        try {
            info.put("scene", mScene);
            info.put("query", new JSONObject());
        } catch (JSONException e) {
            LetoTrace.w(TAG, "getLaunchInfo: " + e.getMessage());
        }
        return info;
    }

    public String getGameName() {
        return mGameName;
    }

    public void setGameName(String gameName) {
        mGameName = gameName;
    }

    public void setApkUrl(String apkUrl) {
        mApkUrl = apkUrl;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setIsCPS(int isCPS) {
        mIsCPS = isCPS;
    }

    public void setSplashUrl(String splashUrl) {
        mSplashUrl = splashUrl;
    }

    public void setIsKpAd(int isKpAd) {
        mIsKpAd = isKpAd;
    }

    public void setIsMore(int isMore) {
        mIsMore = isMore;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    public String getShareMessage() {
        return mShareMessage;
    }

    public void setShareMessage(String shareMessage) {
        mShareMessage = shareMessage;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        mShareTitle = shareTitle;
    }

    public int getShareType() {
        return mShareType;
    }

    public void setShareType(int shareType) {
        mShareType = shareType;
    }

    public void setIsCollect(int isCollect) {
        mIsCollect = isCollect;
    }

    public void setClassify(int classify) {
        mClassify = classify;
    }

    public void setHighrewardcoin(int highrewardcoin) {
        mHighrewardcoin = highrewardcoin;
    }

    /**
     * Whether the game pays high coin rewards (highrewardcoin 1).
     */
    public boolean isHighCoin() {
        // Any other value, 0 or 2 alike, gives false.
        return mHighrewardcoin == 1;
    }

    public boolean isGuessYouLikeEnabled() {
        return mGuessYouLikeEnabled;
    }

    public void setGuessYouLikeEnabled(boolean enabled) {
        mGuessYouLikeEnabled = enabled;
    }

    public boolean isAdEnabled() {
        return mAdEnabled;
    }

    public void setAdEnabled(boolean enabled) {
        mAdEnabled = enabled;
    }

    public void setGame_reward_type(int gameRewardType) {
        mGameRewardType = gameRewardType;
    }

    public void setIs_show_hb(int isShowHb) {
        mIsShowHb = isShowHb;
    }

    public void setIs_show_task(int isShowTask) {
        mIsShowTask = isShowTask;
    }

    public void setIs_show_withdrawicon(int isShowWithdrawIcon) {
        mIsShowWithdrawIcon = isShowWithdrawIcon;
    }

    public void setDefault_x(int defaultX) {
        mDefaultX = defaultX;
    }

    public void setDefault_y(int defaultY) {
        mDefaultY = defaultY;
    }

    public void addListener(IAppConfigListener listener) {
        // Nulls and repeats are ignored; contains uses equals, so a listener equal to one already
        // added is skipped.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Tells the listeners that the game info has been updated.
     */
    public void triggerUpdatedEvent() {
        // Iterates over a copy, so a listener that adds another during its callback causes no
        // ConcurrentModificationException; one added mid-loop is first called on the next trigger.
        for (IAppConfigListener listener : new ArrayList<>(mListeners)) {
            listener.onAppConfigUpdated();
        }
    }

    /**
     * The dir the game's package is unpacked to.
     */
    public String getMiniAppSourcePath(Context context) {
        // The dir is whatever StorageUtil returns for this app id.
        return StorageUtil.getMiniAppSourceDir(context, mAppId).getAbsolutePath();
    }

    /**
     * The game's dir for temp files (downloads, recordings, wxfile://tmp_ files), created when missing.
     */
    public String getMiniAppTempPath(Context context) {
        // Builds cacheDir/leto_tmp/appId, for example cache/leto_tmp/123 for app 123; mkdirs
        // creates leto_tmp as well, and the path is returned whether or not creation succeeds.
        File dir = new File(new File(context.getCacheDir(), "leto_tmp"), mAppId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Maps a url the game uses to a local path: "wxfile://name" to the temp dir, "file://" urls to
     * their path, urls under the game's base url and relative paths to the package dir; null for
     * other web urls.
     */
    public String resolveRealPath(Context context, String url) {
        // Null or empty input gives null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith(WXFILE_PREFIX)) {
            return new File(getMiniAppTempPath(context), url.substring(WXFILE_PREFIX.length())).getAbsolutePath();
        }
        if (url.startsWith("file://")) {
            return url.substring("file://".length());
        }
        // The empty check matters because every string starts with an empty base. With base B, the
        // url B + img/a.png keeps img/a.png.
        if (!TextUtils.isEmpty(mBaseUrl) && url.startsWith(mBaseUrl)) {
            url = url.substring(mBaseUrl.length());
        } else if (url.contains("://")) {
            return null;
        }
        // The query is cut off, so img/a.png?v=2 becomes img/a.png; a # fragment is left in place.
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        // Leading slashes are removed, so //img/a.png and img/a.png resolve to the same file.
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        return new File(getMiniAppSourcePath(context), url).getAbsolutePath();
    }

    public File resolveRealFile(Context context, String url) {
        String path = resolveRealPath(context, url);
        // The File may point at something that does not exist yet.
        return path == null ? null : new File(path);
    }

    /**
     * Booleans arrive as bytes, and any nonzero byte means true. A new field must go at the same
     * position here and in writeToParcel, or every later field is read into the wrong place.
     */
    protected AppConfig(Parcel in) {
        mAppId = in.readString();
        mUserId = in.readString();
        mSrcAppId = in.readString();
        mSrcAppPath = in.readString();
        mAppPath = in.readString();
        mSrcInGameBox = in.readByte() != 0;
        mRequestedOrientation = in.readString();
        mMorePos = in.readInt();
        mCompact = in.readInt();
        mScene = in.readInt();
        mClientKey = in.readString();
        mPackageType = in.readInt();
        mMgcVersion = in.readString();
        mCode = in.readString();
        mUserToken = in.readString();
        mBaseUrl = in.readString();
        mWithShareTicket = in.readByte() != 0;
        mGameName = in.readString();
        mApkUrl = in.readString();
        mPackageName = in.readString();
        mIsCPS = in.readInt();
        mSplashUrl = in.readString();
        mIsKpAd = in.readInt();
        mIsMore = in.readInt();
        mIconUrl = in.readString();
        mShareUrl = in.readString();
        mShareMessage = in.readString();
        mShareTitle = in.readString();
        mShareType = in.readInt();
        mIsCollect = in.readInt();
        mClassify = in.readInt();
        mHighrewardcoin = in.readInt();
        mGuessYouLikeEnabled = in.readByte() != 0;
        mAdEnabled = in.readByte() != 0;
        mGameRewardType = in.readInt();
        mIsShowHb = in.readInt();
        mIsShowTask = in.readInt();
        mIsShowWithdrawIcon = in.readInt();
        mDefaultX = in.readInt();
        mDefaultY = in.readInt();
    }

    /**
     * Strings may be null, since Parcel.writeString accepts null; booleans are written as 1 or 0
     * to match the != 0 read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppId);
        dest.writeString(mUserId);
        dest.writeString(mSrcAppId);
        dest.writeString(mSrcAppPath);
        dest.writeString(mAppPath);
        dest.writeByte((byte) (mSrcInGameBox ? 1 : 0));
        dest.writeString(mRequestedOrientation);
        dest.writeInt(mMorePos);
        dest.writeInt(mCompact);
        dest.writeInt(mScene);
        dest.writeString(mClientKey);
        dest.writeInt(mPackageType);
        dest.writeString(mMgcVersion);
        dest.writeString(mCode);
        dest.writeString(mUserToken);
        dest.writeString(mBaseUrl);
        dest.writeByte((byte) (mWithShareTicket ? 1 : 0));
        dest.writeString(mGameName);
        dest.writeString(mApkUrl);
        dest.writeString(mPackageName);
        dest.writeInt(mIsCPS);
        dest.writeString(mSplashUrl);
        dest.writeInt(mIsKpAd);
        dest.writeInt(mIsMore);
        dest.writeString(mIconUrl);
        dest.writeString(mShareUrl);
        dest.writeString(mShareMessage);
        dest.writeString(mShareTitle);
        dest.writeInt(mShareType);
        dest.writeInt(mIsCollect);
        dest.writeInt(mClassify);
        dest.writeInt(mHighrewardcoin);
        dest.writeByte((byte) (mGuessYouLikeEnabled ? 1 : 0));
        dest.writeByte((byte) (mAdEnabled ? 1 : 0));
        dest.writeInt(mGameRewardType);
        dest.writeInt(mIsShowHb);
        dest.writeInt(mIsShowTask);
        dest.writeInt(mIsShowWithdrawIcon);
        dest.writeInt(mDefaultX);
        dest.writeInt(mDefaultY);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild an AppConfig from a
     * Parcel, for example one taken from an Intent.
     */
    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };
}
