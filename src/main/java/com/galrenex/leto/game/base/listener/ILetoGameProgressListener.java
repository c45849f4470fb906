/*
 * Receives game progress as a type string and a data string.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

@Keep
public interface ILetoGameProgressListener {
    void getGameProgress(String type, String data);
}
