/*
 * Shows a reusable confirm/cancel dialog and reports the user's choice through a DialogCallback.
 * Each show() first dismisses any dialog this object still holds. It then builds a fresh dialog
 * from the common layout and stores the callback in a field that the button and dismiss listeners
 * read. Both buttons report their event and then call dismiss(), which closes the dialog and
 * clears the callback.
 */
package com.galrenex.letobox.happy.circle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.letobox.happy.R;

/**
 * //通用弹框
 */
public class CommonDialog {
    private Dialog dialog;
    private DialogCallback callback;
    TextView confirmView;
    TextView cancelView;
    TextView titleView;
    TextView contentView;

    public void show(Context context, boolean showCancel, String title, String content, final DialogCallback callback) {
        this.dismiss();
        this.callback = callback;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        dialog = new Dialog(context, R.style.dialog_bg_style);
        dialog.setContentView(view);
        // Touches outside do not close it; the back key still can, since cancelable is left at its
        // default.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams w = window.getAttributes();
        // Width is screen width minus 16dp on each side: on a 1080px screen where dip2px(16) gives
        // 48px, 1080 - 96 = 984px.
        w.width = BaseAppUtil.getDeviceWidth(context) - DensityUtil.dip2px(context, 16) * 2;
        confirmView = (TextView) view.findViewById(R.id.confirm_tv);
        cancelView = (TextView) view.findViewById(R.id.cancel_tv);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.tv_content);

        // A null title or content keeps whatever text the layout already has.
        if (title != null) {
            titleView.setText(title);
        }
        if (content != null) {
            contentView.setText(content);
        }

        if (showCancel) {
            cancelView.setVisibility(View.VISIBLE);
        }else {
            cancelView.setVisibility(View.GONE);
        }

        // Both buttons read the callback field, so a null callback skips the notice but still
        // closes the dialog.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonDialog.this.callback != null) {
                    CommonDialog.this.callback.onConfirm();
                }
                dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (CommonDialog.this.callback != null) {
                    CommonDialog.this.callback.onCancel();
                }
                dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reads the field, not the parameter, and only while this dialog is still the
                // current one; dismiss() sets the field to null.
                if (CommonDialog.this.dialog == dialog && CommonDialog.this.callback != null) {
                    CommonDialog.this.callback.onDismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Does nothing if show() was never called; the dialog field stays set, so it is the cleared
     * callback that stops later notices from this dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            callback = null;
        }
    }

}
