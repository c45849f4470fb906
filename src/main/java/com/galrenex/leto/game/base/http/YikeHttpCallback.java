package com.galrenex.leto.game.base.http;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * HttpCallbackDecode for the Yike back end: only code 1000 succeeds, replies are not encrypted.
 */
@Keep
public abstract class YikeHttpCallback<T> extends HttpCallbackDecode<T> {
    public YikeHttpCallback(Context context) {
        super(context, null);
        _dialect = Dialect.YIKE;
    }
}
