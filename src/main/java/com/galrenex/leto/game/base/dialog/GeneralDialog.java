/*
 * Builds a modal info dialog whose layout, style and view ids are looked up by name through
 * MResource, and fills the icon, title and message once in the constructor. Both buttons share one
 * listener, which is told the button pressed before the dialog dismisses itself. The short
 * constructor hides cancel and passes no listener.
 */
package com.galrenex.leto.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;

/**
 * Info dialog: icon, title, message, an OK button and an optional cancel button. Either button
 * tells the listener (BUTTON_POSITIVE / BUTTON_NEGATIVE) and then closes the dialog.
 */
@Keep
public class GeneralDialog extends Dialog {
    /**
     * Kept as a field so setOkButtonText can relabel it after construction.
     */
    private TextView mOkButton;

    public GeneralDialog(Context context, String title, String content, int iconRes) {
        // With no listener and no cancel button, OK only dismisses.
        this(context, title, content, iconRes, false, null);
    }

    public GeneralDialog(Context context, String title, String content, int iconRes, boolean showCancel,
                         final DialogInterface.OnClickListener okHandler) {
        super(context, MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_general_dialog"), null);
        ImageView icon = view.findViewById(MResource.getIdByName(context, "R.id.leto_icon"));
        // An iconRes of 0 means no icon. The view becomes GONE, so it takes no space in the
        // layout.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_title"))).setText(title);
        ((TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_msg"))).setText(content);
        mOkButton = view.findViewById(MResource.getIdByName(context, "R.id.leto_ok"));
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okHandler != null) {
                    // The listener runs before dismiss(), so the dialog is still showing while it
                    // runs.
                    okHandler.onClick(GeneralDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
        View cancelButton = view.findViewById(MResource.getIdByName(context, "R.id.leto_cancel"));
        // The click handler below is wired even when the button is hidden, so showCancel only
        // controls visibility.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okHandler != null) {
                    okHandler.onClick(GeneralDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });
        setContentView(view);
        // Outside touches don't close it, but setCancelable is left at the Dialog default. The
        // back key can still cancel it, and the listener is not called then.
        setCanceledOnTouchOutside(false);
    }

    public void setOkButtonText(String text) {
        mOkButton.setText(text);
    }
}
