/*
 * Builds a centered message dialog with a title, a message, an OK button and an optional cancel
 * button. Both buttons report their choice to one DialogInterface.OnClickListener and then dismiss
 * the dialog. Touch outside does not cancel it. The two shorter constructors pass false and null
 * to the full one, so by default only OK is shown and no listener is set.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

@Keep
public class MGCDialog extends Dialog {

    private TextView _cancelButton;
    private TextView _okButton;
    private TextView _msgLabel;
    private View _splitView;
    /**
     * May be null; both buttons then just dismiss.
     */
    private DialogInterface.OnClickListener _listener;

    public MGCDialog(@NonNull Context context, String title, String msg) {
        this(context, title, msg, false, null);
    }

    public MGCDialog(@NonNull Context context, String title, String msg, boolean showCancel) {
        this(context, title, msg, showCancel, null);
    }

    /**
     * Views are found through MResource by resource name. The title and message are set once here,
     * and only the button texts can be changed later.
     */
    public MGCDialog(@NonNull Context context, String title, String msg, boolean showCancel, DialogInterface.OnClickListener listener) {
        super(context, MResource.getIdByName(context,"R.style.leto_custom_dialog"));
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"R.layout.leto_mgc_dialog_custom"), null);
        _listener = listener;

        TextView titleLabel = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _msgLabel = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_msg"));
        _cancelButton = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_cancel"));
        _okButton = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_ok"));
        _splitView = view.findViewById(MResource.getIdByName(context, "R.id.leto_split_bar"));

        titleLabel.setText(title);
        _msgLabel.setText(msg);

        // The split bar is hidden together with cancel, leaving OK alone in the layout.
        if (!showCancel) {
            _cancelButton.setVisibility(View.GONE);
            _splitView.setVisibility(View.GONE);
        }

        // Cancel reports BUTTON_NEGATIVE before dismissing, so the listener runs while the dialog
        // is still showing.
        _cancelButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_listener != null) {
                    _listener.onClick(MGCDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                MGCDialog.this.dismiss();
                return true;
            }
        });

        // OK reports BUTTON_POSITIVE, then dismisses.
        _okButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_listener != null) {
                    _listener.onClick(MGCDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                MGCDialog.this.dismiss();
                return true;
            }
        });

        setContentView(view);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Sets the width in the window's layout params to the device width, and the dialog is
        // centered.
        lp.width = DeviceInfo.getWidth(context);
    }

    /**
     * Only the label changes; the click behavior stays as set in the constructor.
     */
    public void setOkButtonText(String text) {
        _okButton.setText(text);
    }

    public void setCancelButtonText(String text) {
        _cancelButton.setText(text);
    }
}
