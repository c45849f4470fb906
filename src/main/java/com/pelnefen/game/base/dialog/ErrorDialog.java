/*
 * Shows a message with two buttons in a dialog pinned to the bottom of the window, with its style,
 * layout and view ids looked up by name through MResource. Until other listeners are set, either
 * button just dismisses the dialog.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;

public class ErrorDialog extends Dialog {
    private TextView _text;

    private Button _positiveButton;
    private Button _negativeButton;

    public ErrorDialog(@NonNull Context context) {
        super(context, MResource.getIdByName(context, "R.style.leto_error_dialog"));
        // Back and touches outside are ignored, so the two buttons are the only way to close it.
        this.setCancelable(false);
        this.setContentView(MResource.getIdByName(context, "R.layout.leto_error_dialog"));
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);

        // The layout must contain views with these three names, or the calls below fail on a null
        // view.
        _text = (TextView) this.findViewById(MResource.getIdByName(context, "R.id.leto_text_dialog"));
        _positiveButton = (Button) this.findViewById(MResource.getIdByName(context, "R.id.leto_btn1"));
        _positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorDialog.this.dismiss();
            }
        });
        _negativeButton = (Button) this.findViewById(MResource.getIdByName(context, "R.id.leto_btn2"));
        _negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorDialog.this.dismiss();
            }
        });
    }

    public void setMessage(String message) {
        _text.setText(message);
    }

    public void setPositiveText(String text) {
        _positiveButton.setText(text);
    }


    public void setNegativeText(String text) {
        _negativeButton.setText(text);
    }

    /**
     * Replaces the default dismiss listener, so a new listener must call dismiss itself if the
     * dialog should close.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        _positiveButton.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        _negativeButton.setOnClickListener(listener);
    }
}
