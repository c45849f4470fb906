/*
 * Builds an info dialog with a title, a message, two optional buttons and a close icon. The back
 * key and touch outside never close it. Button clicks go either to one
 * DialogInterface.OnClickListener given at construction, or to per-button View listeners set later
 * through setLeftButton and setRightButton. No handler here dismisses the dialog, so closing is
 * left to the caller's listeners or code.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;

@Keep
public class MGCInfoDialog extends Dialog {

    private TextView _leftButton;
    private TextView _rightButton;
    private TextView _titleLabel;
    private TextView _msgLabel;
    private ImageView _closeView;

    /**
     * When set, the left button reports BUTTON_NEGATIVE and the right one BUTTON_POSITIVE; neither
     * dismisses.
     */
    private DialogInterface.OnClickListener _listener;
    

    public MGCInfoDialog(@NonNull Context context, String title, String message) {
        this(context, title, message, false, null);
    }

    public MGCInfoDialog(@NonNull Context context, String title, String message, boolean showButtons) {
        this(context, title, message, showButtons, null);
    }

    public MGCInfoDialog(@NonNull Context context, String title, String message, boolean showButtons, DialogInterface.OnClickListener listener) {
        super(context, MResource.getIdByName(context,"R.style.leto_custom_dialog"));
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"R.layout.leto_sdk_dialog_info"), null);
        _listener = listener;

        _titleLabel = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _msgLabel = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_message"));
        _leftButton = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_btn_left"));
        _rightButton = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_btn_right"));
        _closeView = (ImageView) view.findViewById(MResource.getIdByName(context, "R.id.leto_close"));

        // Both buttons start hidden unless showButtons is set; setLeftButton and setRightButton each reveal only their own.
        _leftButton.setVisibility(showButtons ? View.VISIBLE : View.GONE);
        _rightButton.setVisibility(showButtons ? View.VISIBLE : View.GONE);
        // With no listener, the buttons get no click handler here at all, even when shown.
        if (_listener != null) {
            _leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _listener.onClick(MGCInfoDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            _rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _listener.onClick(MGCInfoDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }

        // Set directly, so an empty title leaves the label visible but blank; setTitle hides it
        // instead.
        _titleLabel.setText(title);
        _msgLabel.setText(message);

        setContentView(view);
        setCanceledOnTouchOutside(false);
        // Consumes the back key, and touch-outside cancelling is off above, so neither user
        // gesture can close the dialog.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Always reveals the button. A null listener keeps whatever handler the constructor attached,
     * while a non-null one replaces it.
     */
    public void setLeftButton(String buttonText, View.OnClickListener listener) {
        _leftButton.setText(buttonText);
        _leftButton.setVisibility(View.VISIBLE);
        if (listener != null) {
            _leftButton.setOnClickListener(listener);
        }
    }

    /**
     * Same rules as setLeftButton, applied to the right button.
     */
    public void setRightButton(String buttonText, View.OnClickListener listener) {
        _rightButton.setText(buttonText);
        _rightButton.setVisibility(View.VISIBLE);
        if (listener != null) {
            _rightButton.setOnClickListener(listener);
        }
    }

    /**
     * A null or empty title hides the label, and any other title shows it again.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            _titleLabel.setVisibility(View.GONE);
        } else {
            _titleLabel.setText(title);
            _titleLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves the string resource through the dialog's context and delegates to the String form.
     */
    public void setMessage(int msgId) {
        setMessage(getContext().getString(msgId));
    }

    public void setMessage(String message) {
        _msgLabel.setText(message);
    }

    /**
     * Only toggles the icon's visibility; this class attaches no click handler to it.
     */
    public void setCloseVisibility(boolean visibility) {
        _closeView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
