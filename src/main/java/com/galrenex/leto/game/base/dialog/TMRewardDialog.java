package com.galrenex.leto.game.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Keep;

/**
 * The red envelope dialog as shown for app-download and gift-rain rewards.
 */
@Keep
public class TMRewardDialog extends RedPackDialog {
    public TMRewardDialog(Context context, int layoutId, DialogInterface.OnClickListener listener) {
        super(context, layoutId, listener);
    }
}
