/*
 * A loading dialog whose hint text is set on each call. show(String) fills the hint, hides its
 * view when the text is null or empty, then shows the dialog. Both show and dismiss catch and log
 * any exception instead of throwing it, so callers may call them while the host is going away.
 */
package com.galrenex.leto.game.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * Loading overlay with an optional hint; the same layout as DialogUtil's shared loading dialog.
 */
@Keep
public class LoadingDialog extends Dialog {
    private static final String TAG = "LoadingDialog";
    private TextView mMessage;

    public LoadingDialog(Context context) {
        super(context, MResource.getIdByName(context, "R.style.leto_customDialog"));
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_minigame_sdk_dialog_loading"), null);
        mMessage = view.findViewById(MResource.getIdByName(context, "R.id.leto_loading_msg"));
        setContentView(view);
        // Only a touch outside is kept from closing it; the back key still follows the dialog's
        // cancelable setting.
        setCanceledOnTouchOutside(false);
    }

    public void show(String msg) {
        mMessage.setText(msg);
        mMessage.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        show();
    }

    @Override
    public void show() {
        // A dialog whose activity is gone can't be shown; that is logged, not thrown.
        try {
            super.show();
        } catch (Exception e) {
            LetoTrace.e(TAG, "show loading dialog exception");
        }
    }

    @Override
    public void dismiss() {
        // As with show, a failed dismiss is only logged.
        try {
            super.dismiss();
        } catch (Exception e) {
            LetoTrace.e(TAG, "dismiss loading dialog exception");
        }
    }
}
