/*
 * Wraps an ad error message that is handed to listener callbacks.
 */
package com.galrenex.leto.game.base.sdk;

import android.support.annotation.Keep;

@Keep
public class LetoAdError {
	
	private String _errMsg = "";

	/**
	 * Overwrites the "" default, so passing null leaves the message null.
	 */
	public LetoAdError(String errMsg) {
		_errMsg = errMsg;
	}

	public String getErrMsg() {
		return _errMsg;
	}

	public void setErrMsg(String errMsg) {
		_errMsg = errMsg;
	}
}
