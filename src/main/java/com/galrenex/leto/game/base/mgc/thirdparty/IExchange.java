package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * Host hook for exchanges. The host answers with notifyExchangeResult on the request.
 */
@Keep
public interface IExchange {
    void requestExchange(Context context, ExchangeRequest request);
}
