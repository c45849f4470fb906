/*
 * An implementation receives a withdraw request together with a context to act on it.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface IWithdraw {
    void requestWithdraw(Context context, WithdrawRequest request);
}
