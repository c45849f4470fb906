/*
 * Receives a spend request together with the context used to process it.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface ISpend {
    /// 扣费接口
    void requestSpend(Context context, SpendRequest request);
}
