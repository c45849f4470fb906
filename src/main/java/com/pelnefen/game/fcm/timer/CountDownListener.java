/*
 * Callbacks of a countdown: its start, each tick with the time left, and its end.
 */
package com.pelnefen.game.fcm.timer;

public interface CountDownListener {
    void onStart();

    void onTick(long millisUntilFinished);

    void onFinish();
}
