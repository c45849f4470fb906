/*
 * Callback contract through which MgcLoginDialog reports either a successful login bean or a
 * LoginErrorMsg built from the failure code and message.
 */
package com.galrenex.leto.game.base.login;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.LoginErrorMsg;
import com.galrenex.leto.game.base.bean.LoginResultBean;

@Keep()
public interface MgcLoginListener {
	
	/**
	 * 
	 * @param loginResultBean
	 * 回调登录信息
	 */
	public void loginSuccess(LoginResultBean loginResultBean);

	/**
	 * 回调登录失败信息
	 */
	public void loginError(LoginErrorMsg errorMsg);
}
