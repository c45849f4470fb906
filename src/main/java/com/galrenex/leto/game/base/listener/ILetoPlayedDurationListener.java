/*
 * Receives a data string together with a played duration as a long.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

@Keep
public interface ILetoPlayedDurationListener {
    void getPlayedDurations(String data, long durations);
}
