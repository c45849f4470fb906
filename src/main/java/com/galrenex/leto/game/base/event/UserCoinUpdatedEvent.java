/*
 * Stateless marker type; @Keep stops shrinking tools from removing it.
 */
package com.galrenex.leto.game.base.event;

import android.support.annotation.Keep;

@Keep
public class UserCoinUpdatedEvent {
    public UserCoinUpdatedEvent() {
    }
}
