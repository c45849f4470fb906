/*
 * Single hook that receives a Context and shows the login UI.
 */
package com.galrenex.leto.game.base.listener;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface ILoginCallBack {
    void show(Context context);
}
