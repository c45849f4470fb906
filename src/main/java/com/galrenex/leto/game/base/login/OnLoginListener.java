package com.galrenex.leto.game.base.login;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.LoginErrorMsg;
import com.galrenex.leto.game.base.bean.LogincallBack;

/** 
* @ClassName: OnLoginListener 
* @Description: 登录成功的回调接口
*/

@Keep()
public interface OnLoginListener
{
	/**
	 * 
	 * @param logincallBack
	 * 回调登录信息
	 */
	public void loginSuccess(LogincallBack logincallBack);

	/**
	 * 回调登录失败信息
	 */
	public void loginError(LoginErrorMsg msg);

}
