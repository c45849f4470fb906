/*
 * Records a success flag through its setter; the flag itself is package-visible and false until
 * set.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.support.annotation.Keep;

@Keep
public class SigninResult extends ThirdpartyResult {
    boolean isSuccess;
    public void setResult(boolean result){
        isSuccess = result;
    }
}
