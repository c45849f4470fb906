/*
 * Single hook that receives a Context and shows the sign-in reward.
 */
package com.galrenex.leto.game.base.listener;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface ILetoSignInRewardListener {
    void show(Context context);
}
