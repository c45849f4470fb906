package com.galrenex.leto.game.base.dialog;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.api.mgc.RedPackRequest;

/**
 * Workflow 2: the red pack opens at once on the reward, with no closed envelope first.
 */
@Keep
public class RedPackWorkflowDialogAlt extends RedPackWorkflowDialog {
    public RedPackWorkflowDialogAlt(Context context, RedPackRequest request) {
        super(context, request);
        showReward();
    }
}
