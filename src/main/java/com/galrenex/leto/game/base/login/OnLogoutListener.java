/*
 * Callback for logout results, each tagged with one of the three logout type constants: normal
 * logout, account switch, or invalid token.
 */
package com.galrenex.leto.game.base.login;

import android.support.annotation.Keep;

/** 
* @ClassName: OnLogoutListener
* @Description: 登出成功或者失败的Listener
*/
@Keep
public interface OnLogoutListener {
	
	public static final int TYPE_NORMAL_LOGOUT=1;
	
	public static final int TYPE_SWITCH_ACCOUNT=2;
	
	public static final int TYPE_TOKEN_INVALID=3;
	
	
	/**
	 * 登出成功回调
	 */
	void logoutSuccess(int logoutType,String msg,String mobile);
	
	/**
	 * 登出失败回调
	 */
	void logoutError(int logoutType,String errCode,String msg);

}
