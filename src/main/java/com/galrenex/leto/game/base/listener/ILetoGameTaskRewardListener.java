/*
 * Receives a reward request with a task type string and an int type.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

@Keep
public interface ILetoGameTaskRewardListener {
    @Keep
    void getReward(String rewardTaskType, int type);
}
