/*
 * A fieldless event object whose class alone carries the message.
 */
package com.galrenex.letobox.happy.event;

import android.support.annotation.Keep;

@Keep
public class GameRefreshEvent {
    public GameRefreshEvent() {
    }
}
