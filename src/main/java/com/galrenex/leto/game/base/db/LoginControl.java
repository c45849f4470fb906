/*
 * Keeps the signed-in user's session and a few per-device counters in one private
 * SharedPreferences file named after this class, with static fields as an in-memory cache in front
 * of it. Most getters fill their field from the file only while it is null and then return the
 * cached value, while setters write the field and the file together. Methods without a Context
 * dereference login_sp directly, so init, or any method taking a Context, must run first.
 * saveLoginInfo is the main write path after a login: it updates the cache, the file,
 * SdkConstant.userToken, several helper files and the shared coin counters.
 */
package com.galrenex.leto.game.base.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.http.SdkConstant;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.LetoFileUtil;
import com.galrenex.leto.game.base.utils.StorageUtil;

@Keep
public class LoginControl {
	public static final String PRFS_USER_TOKEN = "prfs_user_token";
	public static final String PRFS_NICKNAME = "prfs_nickname";
	public static final String PRFS_SHOW_PRIVACY_CONTENT = "prfs_privacy_content";
	public static final String PRFS_AVATAR = "prfs_avatar";
	public static final String PRFS_MEM_ID = "prfs_mem_id";
	public static final String PRFS_AGENT_GAME = "prfs_agent_game";
	public static final String PRFS_USER_ID = "prfs_user_id";
	public static final String PRFS_MOBILE = "prfs_mobile";
	public static final String PRFS_SKIP_AD_NUM = "prfs_skip_ad_num";
	public static final String PRFS_CITY_ID = "prfs_city_id";
	public static final String PRFS_CITY_UPDATR_TIME = "prfs_city_update_time";
	public static final String PRFS_WHITE_VERSION = "prfs_white_version";
	public static final String PRFS_CHANNEL_NAME = "prfs_channel_name";
	/**
	 * These two names go to GameUtil as file names rather than keys in login_sp, so clearing the
	 * preferences file leaves them untouched.
	 */
	public static final String FILE_MGC_USER_ID = "__leto_mgc_user_id";
	public static final String FILE_LOGIN_INFO_VERSION = "__leto_login_info_version";
	/*token*/
	protected static String mUserToken;
	/*头像*/
	protected static String portrait;
	/*昵称*/
	protected static String mNickname;
	/*游戏标识*/
	protected static String mAgentgame;
	/*memid*/
	protected static String mMemId;
	/*userid*/
	protected static String mUserId;
	/*mobile*/
	protected static String mMobile;

	private static String mWhiteVersion;

	/*渠道名称*/
	protected static String mChannelName;

	/*城市id*/
	protected static String mCityId;
	/*城市定位时间*/
	protected static long mCityUpdateTime;

	private static final String PREF_COIN_FLOAT_X = "pref_coin_float_x";
	private static final String PREF_COIN_FLOAT_Y = "pref_coin_float_y";
	private static final String PREF_COIN_FLOAT_HINT_STEP = "pref_coin_float_hint_step";

	public static final String PRFS_MORE_NUMBER = "prfs_more_number"; //更多游戏 点数
	public static final String PRFS_MORE_NUMBER_DATE = "prfs_more_number_date"; //更多游戏 存储时间
	public static final String PRFS_MORE_NUMBER_SHOW = "prfs_more_number_show"; //更多游戏 是否展示view

	/**
	 * Only the setters and getters of the more-games values touch these fields, and each getter
	 * overwrites its field from the file on every call, so the fields never serve a stale read.
	 */
	private static boolean mMoreNumberShow = false;
	private static int mMoreGameNumber = 0;
	private static long mMoreNumberDate = 0L;

	/*-----带视频看广告的日常抽奖----*/
	public static final String PRFS_LOTTERY_VIEWD_VIDEO_NUM = "prfs_lottery_viewd_video_num"; //抽奖 用户当天观看视频数量
	public static final String PRFS_LOTTERY_VIEWD_VIDEO_TIME = "prfs_lottery_viewd_video_time"; //抽奖 用户最后一次观看视频的时间
	public static final String PRFS_LOTTERY_VALIDE_VIDEO_NUM = "prfs_lottery_valide_video_num"; //抽奖 用户抽奖可用视频数量
	public static final String PRFS_LOTTERY_UPDATR_TIME = "prfs_lottery_update_time"; //抽奖 更新时间
	/**
	 * Shared by every method here and set lazily, either by init or by the Context-taking methods,
	 * all of which open the same file name in private mode.
	 */
	protected static SharedPreferences login_sp;
	/**
	 * Synchronized so that two threads calling init at once still assign login_sp only once; later
	 * calls keep the first instance.
	 */
	public static synchronized void init(Context context) {

		if(login_sp == null){
			login_sp = context.getSharedPreferences(LoginControl.class.getName(), Context.MODE_PRIVATE);

		}
	}

	/**
	 * Null or empty tokens are ignored, so this cannot be used to log out. commit writes
	 * synchronously, unlike the apply calls elsewhere, so the token is on disk before the method
	 * returns.
	 */
	public static void saveUserToken(String user_token) {
		if(TextUtils.isEmpty(user_token)){
			return ;
		}
		mUserToken = user_token;
		login_sp .edit().putString(PRFS_USER_TOKEN, mUserToken).commit();
		// Keeps the copy in SdkConstant in step with the cached token.
		SdkConstant.userToken = mUserToken;
	}

	public static String getUserToken() {
		// An empty cached token triggers a reread, so a token cleared only in memory comes back
		// from the file if it is still stored there.
		if(TextUtils.isEmpty(mUserToken)){
			mUserToken = login_sp.getString(PRFS_USER_TOKEN, null);
		}
		// Runs on every call, so reading the token also pushes it, possibly null, into
		// SdkConstant.
		SdkConstant.userToken = mUserToken;
		return mUserToken;
	}

	/**
	 *  是否登陆
	 * @return
     */
	public static boolean isLogin(Context mContext) {
		// Lets the login check work before init has been called.
		if(null == login_sp){
			login_sp = mContext.getSharedPreferences(LoginControl.class.getName(), Context.MODE_PRIVATE);
		}
		return !TextUtils.isEmpty(getUserToken());
	}

	/**
	 *  是否登陆
	 * @return
	 */
	public static boolean isLogin() {
		// Without a Context the file cannot be opened, so an uninitialised state reports logged
		// out instead of failing.
		if(null == login_sp){
			return false;
		}
		return !TextUtils.isEmpty(getUserToken());
	}
	/**
	 *  清除登陆相关的信息
	 */
	public static void clearLogin() {

		// Token, avatar, nickname, user id, mem id, agent game and mobile are dropped from memory.
		// The other cached fields are reloaded only when null, so getters such as getCityId keep
		// returning their old values after the file is cleared. clear() also erases every other
		// key in this file: city, privacy status, lottery and more-game counters.
		mUserToken = null;
		portrait = null;
		mNickname = null;
		mUserId = null;
		mMemId = null;
		mAgentgame = null;
		mMobile = null;
		if(login_sp != null && login_sp.edit() != null)
			login_sp.edit().clear().commit();
	}

	public static String getAgentgame(){
		// Only a null field triggers a read; a stored empty string is cached and returned as is.
		// The same lazy pattern is used by the other string getters below.
		if (mAgentgame == null) {
			mAgentgame = login_sp.getString(PRFS_AGENT_GAME, null);
		}
		return mAgentgame;
	}


	public static void setAgentgame(String Agentgame) {
		mAgentgame = Agentgame;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putString(PRFS_AGENT_GAME, mAgentgame);
		editor.apply();
	}

	public static String getUserId() {
		if (mUserId == null) {
			mUserId = login_sp.getString(PRFS_USER_ID, null);
		}
		return mUserId;
	}

	public static void setUserId(String userId) {
		LoginControl.mUserId = userId;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putString(PRFS_USER_ID, mUserId);
		editor.apply();
	}
	public static String getMemId() {
		if (mMemId == null) {
			mMemId = login_sp.getString(PRFS_MEM_ID, null);
		}
		return mMemId;
	}

	public static void setMemId(String memId) {
		LoginControl.mMemId = memId;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putString(PRFS_MEM_ID, mMemId);
		editor.apply();
	}

	public static void setCityId(String cityId){
		LoginControl.mCityId = cityId;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putString(PRFS_CITY_ID, cityId);
		editor.apply();
	}

	public static String getCityId() {
		if (mCityId == null) {
			mCityId = login_sp.getString(PRFS_CITY_ID, null);
		}
		return mCityId;
	}
	public static String getCityId(Context context) {
		// Same as getCityId() but able to open the file itself when login_sp is still null.
		if(login_sp == null){
			login_sp = context.getSharedPreferences(LoginControl.class.getName(), Context.MODE_PRIVATE);
		}
		if (mCityId == null) {
			mCityId = login_sp.getString(PRFS_CITY_ID, null);
		}
		return mCityId;
	}
	public static long getCityUpdateTime(Context context) {
		if(login_sp == null){
			login_sp = context.getSharedPreferences(LoginControl.class.getName(), Context.MODE_PRIVATE);
		}
			// Unlike the string getters, this rereads the file on every call, defaulting to 0 when
			// no time was stored.
			mCityUpdateTime = login_sp.getLong(PRFS_CITY_UPDATR_TIME, 0);
		return mCityUpdateTime;
	}

	public static void setCityUpdateTime(Context context, long time) {
		if(login_sp == null){
			login_sp = context.getSharedPreferences(LoginControl.class.getName(), Context.MODE_PRIVATE);
		}
		mCityUpdateTime = time;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putLong(PRFS_CITY_UPDATR_TIME, time);
		editor.apply();
	}

	public static void setWhiteVersion(String version){
		// The white version is cached and persisted together, so getWhiteVersion returns it at
		// once without touching the file.
		LoginControl.mWhiteVersion = version;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putString(PRFS_WHITE_VERSION, version);
		editor.apply();
	}

	public static String getWhiteVersion() {
		if (mWhiteVersion == null) {
			mWhiteVersion = login_sp.getString(PRFS_WHITE_VERSION, null);
		}
		return mWhiteVersion;
	}

	public static void setMoreGameNumber(final int number){
		LoginControl.mMoreGameNumber = number;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putInt(PRFS_MORE_NUMBER, number);
		editor.apply();
	}
	public static int getMoreGameNumber() {
		// Rereads the file each time and defaults to 0 when the key is absent.
		mMoreGameNumber = login_sp.getInt(PRFS_MORE_NUMBER, 0);
		return mMoreGameNumber;
	}
	public static void setMoreGameDate(long number){
		LoginControl.mMoreNumberDate = number;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putLong(PRFS_MORE_NUMBER_DATE, number);
		editor.apply();
	}
	public static long getMoreGameDate() {
		mMoreNumberDate = login_sp.getLong(PRFS_MORE_NUMBER_DATE, 0L);
		return mMoreNumberDate;
	}
	public static void setMoreGameShow(boolean show){
		LoginControl.mMoreNumberShow = show;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putBoolean(PRFS_MORE_NUMBER_SHOW, show);
		editor.apply();
	}
	public static boolean getMoreGameShow() {
		mMoreNumberShow = login_sp.getBoolean(PRFS_MORE_NUMBER_SHOW, false);
		return mMoreNumberShow;
	}
	/**
	 * 取得渠道信息
	 * @return
     */
	public static String getChannelName(){
		if (mChannelName == null) {
			mChannelName = login_sp.getString(PRFS_CHANNEL_NAME, null);
		}
		return mChannelName;
	}

	/**
	 * 保存渠道信息
	 * @param channelName
     */
	public static void setChannelName(String channelName) {
		mChannelName = channelName;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putString(PRFS_CHANNEL_NAME, mChannelName);
		editor.apply();
	}
	public static String getPortrait() {
		if (portrait == null) {
			portrait =  login_sp.getString(PRFS_AVATAR, null);
		}
		return portrait;
	}

	public static void setPortrait(String avatar) {
		LoginControl.portrait = avatar;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putString(PRFS_AVATAR, portrait);
		editor.apply();
	}


	public static String getNickname() {
		if (mNickname == null) {
			mNickname = login_sp.getString(PRFS_NICKNAME, null);
		}
		// An empty or missing nickname falls back to the user id, which may itself be null.
		if(TextUtils.isEmpty(mNickname)){
			return getUserId();
		}
		return mNickname;
	}

	public static void setNickname(String Nickname) {
		LoginControl.mNickname = Nickname;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putString(PRFS_NICKNAME, mNickname);
		editor.apply();
	}

	public static String getMobile() {
		if (mMobile == null) {
			mMobile = login_sp.getString(PRFS_MOBILE, null);
		}
		return mMobile;
	}

	public static void setMobile(String Mobile) {
		LoginControl.mMobile = Mobile;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putString(PRFS_MOBILE, mMobile);
		editor.apply();
	}

	/**
	 * 设置跳过广告数
	 *
	 * @param num
	 */
	public static void setSkipAdNum(int num) {
		// Needs login_sp already set; the getter below, in contrast, tolerates a missing file.
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putInt(PRFS_SKIP_AD_NUM, num);
		editor.apply();
	}

	/**
	 * 获取跳过广告数
	 *
	 * @return
	 */
	public static int getSkipAdNum() {
		// Returns 0 both when the key is absent and when the file has not been opened.
		if (login_sp != null)
			return login_sp.getInt(PRFS_SKIP_AD_NUM, 0);
		else
			return 0;
	}

	/**
	 * 设置隐私页显示的状态
	 *
	 * @param showStatus
	 */
	public static void setPrivateShowStatus(Context mContext, boolean showStatus) {
		if(login_sp == null) {
			login_sp = mContext.getSharedPreferences(LoginControl.class.getName(), Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putBoolean(PRFS_SHOW_PRIVACY_CONTENT, showStatus);
		editor.apply();
	}

	/**
	 * 获取隐私页显示的状态
	 *
	 * @return
	 */
	public static boolean getPrivateShowStatus() {
		// Defaults to true, so the privacy page counts as to be shown until setPrivateShowStatus
		// stores false.
		if (login_sp != null)
			return login_sp.getBoolean(PRFS_SHOW_PRIVACY_CONTENT, true);
		else
			return true;
	}

	public static void saveLoginInfo(Context mContext, LoginResultBean loginResult) {
		if(loginResult == null)
			return;
		// Opens the file first because getUserId below reads from it.
		if(login_sp == null) {
			login_sp = mContext.getSharedPreferences(LoginControl.class.getName(), Context.MODE_PRIVATE);
		}
		// The previous user id must be read before any field is overwritten, since the
		// temporary-account check and the later copy both depend on the old value.
		String old_userId = getUserId();
		boolean isTempAccount = LoginManager.isTempAccount(old_userId);
		mUserToken = loginResult.getUser_token();
		LoginControl.portrait = loginResult.getPortrait();
		LoginControl.mNickname = loginResult.getNickname();
		LoginControl.mAgentgame = loginResult.getAgentgame();
		LoginControl.mMemId = loginResult.getMem_id();
		SdkConstant.userToken = mUserToken;
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putString(PRFS_NICKNAME, loginResult.getNickname());
		editor.putString(PRFS_AVATAR, loginResult.getPortrait());
		editor.putString(PRFS_MEM_ID, loginResult.getMem_id());
		editor.putString(PRFS_AGENT_GAME, loginResult.getAgentgame());
		// The mobile number becomes the user id only when non-empty; otherwise the old id stays
		// both cached and stored. PRFS_MOBILE and mMobile are not updated here.
		if (!TextUtils.isEmpty(loginResult.getMobile())) {
			LoginControl.mUserId = loginResult.getMobile();
			editor.putString(PRFS_USER_ID, loginResult.getMobile());
		}
		editor.putString(PRFS_USER_TOKEN, loginResult.getUser_token());
		editor.apply();
		// The full result is also kept as JSON under DEFAULT_USER_INFO, and the possibly unchanged
		// user id is saved to its own file.
		LetoFileUtil.saveJson(mContext,new Gson().toJson(loginResult),"DEFAULT_USER_INFO");
		GameUtil.saveString(mContext,LoginControl.mUserId,FILE_MGC_USER_ID);
		// Increments a counter for each saved login, for example 3 becomes 4; a first save reads
		// whatever loadInt returns for a missing file and adds one.
		GameUtil.saveInt(mContext,GameUtil.loadInt(mContext,FILE_LOGIN_INFO_VERSION) + 1,FILE_LOGIN_INFO_VERSION);
		// Copies game data only when the old id was a temporary account, was non-empty and differs
		// from the new id. If the mobile was empty, the id is unchanged and nothing is copied.
		if(isTempAccount && !TextUtils.isEmpty(old_userId) && !LoginControl.mUserId.equals(old_userId)) {
			// 如果上一个账号是临时账号，要把临时账号下的文件内容复制到新账号下
			StorageUtil.copyGameDataFile(mContext, old_userId, LoginControl.mUserId);
		}

		// Resets the shared coin counters so no totals from the previous account are shown after
		// the switch.
		MGCSharedModel.myCoin = 0;
		MGCSharedModel.todayCoin = 0;
		MGCSharedModel.todayCoinFloatReceivableCoin = 0;
		MGCSharedModel.todayReceivableCoin = 0;
	}

	/**
	 *
	 * 设置抽奖观看视频总数
	 * @param context
	 * @param num
     */
	public static void setViewedVideoNum(Context context, int num) {
		// The lottery methods follow the same split as the privacy pair: setters open the file
		// from the Context if needed, and getters return 0 when it is not open.
		if(login_sp == null) {
			login_sp = context.getSharedPreferences(LoginControl.class.getName(), Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putInt(PRFS_LOTTERY_VIEWD_VIDEO_NUM, num);
		editor.apply();
	}

	/**
	 *
	 * 取得抽奖观看视频总数
	 * @return
	 */
	public static int getViewedVideoNum( ) {
		if(login_sp != null)
			return login_sp.getInt(PRFS_LOTTERY_VIEWD_VIDEO_NUM, 0);
		else
			return 0;
	}

	/**
	 *
	 * 设置抽奖最后一次观看视频的时间
	 * @param context
	 */
	public static void setLastViewedVideoTime(Context context) {
		if(login_sp == null) {
			login_sp = context.getSharedPreferences(LoginControl.class.getName(), Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = login_sp.edit();
		// Stores the wall-clock time at the moment of the call rather than taking a time
		// parameter.
		editor.putLong(PRFS_LOTTERY_VIEWD_VIDEO_TIME, System.currentTimeMillis());
		editor.apply();
	}

	/**
	 *
	 * 取得抽奖最后一次观看视频的时间
	 * @return
	 */
	public static long getLastViewedVideoTime() {
		// 0 means no video has been recorded or the file is not open; callers cannot tell these
		// two cases apart.
		if(login_sp != null)
			return login_sp.getLong(PRFS_LOTTERY_VIEWD_VIDEO_TIME, 0);
		else
			return 0;
	}

	/**
	 *
	 * 设置抽奖可用视频数量
	 * @param context
	 * @param num
	 */
	public static void setValideVideoNum(Context context, int num) {
		if(login_sp == null) {
			login_sp = context.getSharedPreferences(LoginControl.class.getName(), Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putInt(PRFS_LOTTERY_VALIDE_VIDEO_NUM, num);
		editor.apply();
	}

	/**
	 *
	 * 取得抽奖可用视频数量
	 * @return
	 */
	public static int getValideVideoNum( ) {
		if(login_sp != null)
			return login_sp.getInt(PRFS_LOTTERY_VALIDE_VIDEO_NUM, 0);
		else
			return 0;
	}
	/**
	 *
	 * 得到最后一次更新抽奖次数的时间
	 * @return
	 */
	public static long getLotteryLastTime() {
		if(login_sp != null)
			return login_sp.getLong(PRFS_LOTTERY_UPDATR_TIME, 0);
		else
			return 0;
	}

	/**
	 *
	 * 设置最后一次更新抽奖次数的时间
	 * @param context
	 */
	public static void setLotteryLastTime(Context context ) {
		// Like setLastViewedVideoTime, this stamps the current time in milliseconds under the
		// lottery update key.
		if(login_sp == null) {
			login_sp = context.getSharedPreferences(LoginControl.class.getName(), Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = login_sp.edit();
		editor.putLong(PRFS_LOTTERY_UPDATR_TIME, System.currentTimeMillis());
		editor.apply();
	}

}
