package com.pelnefen.game.base.statistic;

import android.support.annotation.Keep;

/**
 * Steps of a game start, sent in start logs by ordinal().
 */
@Keep
public enum LoginStepEvent {
    MINIGAME_START,
    ACTIVITY_START_SUCCESS,
    MINIGAME_ACTIVITY_START_SUCCESS
}
