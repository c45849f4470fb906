/*
 * Reports sign-in status: a SigninStatusBean on success, or an error code and a result string.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.SigninStatusBean;

@Keep
public interface ILetoSignInStatusListener {
    void onSuccess(SigninStatusBean data);

    void onFail(String errorCode, String resultStr);
}
