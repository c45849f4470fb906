/*
 * Single hook that receives a Context and shows its exit UI there.
 */
package com.galrenex.leto.game.base.listener;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface IExitCallBack {
    void show(Context context);
}
