/*
 * Presents a modal message overlay, with an OK button and an optional cancel button, added
 * straight onto an Activity's decor view. The static helpers inflate the layout, set the message,
 * button texts, cancellability and listener through the setters, and then attach the view.
 * onAttachedToWindow copies those fields into the child views, so setters take effect only if
 * called before the view is attached. Either button reports BUTTON_POSITIVE or BUTTON_NEGATIVE to
 * the listener with a null dialog, clears the listener so it fires at most once, and removes the
 * overlay.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;

public class GeneralDialogView extends FrameLayout {
    private TextView _titleLabel;
    private TextView _msgText;
    private Button _okButton;
    private Button _cancelButton;
    private String _title;
    private String _msg;
    private String _okText;
    private String _cancelText;
    private DialogInterface.OnClickListener _listener;
    /**
     * Defaults to true, so the cancel button shows unless a caller turns it off, as the info and
     * exit helpers do.
     */
    private boolean _cancellable = true;

    public GeneralDialogView(Context context) {
        super(context);
    }

    public GeneralDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * OK is the only button and there is no listener, so tapping OK just removes the overlay; the
     * cast requires the context to be an Activity.
     */
    public static void showInfoDialog(Context context, String msg) {
        int layoutId = MResource.getIdByName(context, "R.layout.leto_cgc_general_dialog_view");
        GeneralDialogView dialogView = (GeneralDialogView) LayoutInflater.from(context).inflate(layoutId, null);
        dialogView.setMsg(msg);
        dialogView.setOkText(context.getString(MResource.getIdByName(context, "R.string.leto_cgc_ok")));
        dialogView.setCancellable(false);
        ViewGroup vc = (ViewGroup)((Activity)context).getWindow().getDecorView();
        vc.addView(dialogView);
    }

    /**
     * The default cancellable state is kept, so the cancel button appears with the layout's own
     * text, and either button reaches the listener.
     */
    public static void showRetryDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        int layoutId = MResource.getIdByName(context, "R.layout.leto_cgc_general_dialog_view");
        GeneralDialogView dialogView = (GeneralDialogView) LayoutInflater.from(context).inflate(layoutId, null);
        dialogView.setMsg(msg);
        dialogView.setOkText(context.getString(MResource.getIdByName(context, "R.string.leto_cgc_retry")));
        dialogView.setListener(listener);
        ViewGroup vc = (ViewGroup)((Activity)context).getWindow().getDecorView();
        vc.addView(dialogView);
    }

    /**
     * Cancel is hidden, so the listener can only receive BUTTON_POSITIVE.
     */
    public static void showExitDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        int layoutId = MResource.getIdByName(context, "R.layout.leto_cgc_general_dialog_view");
        GeneralDialogView dialogView = (GeneralDialogView) LayoutInflater.from(context).inflate(layoutId, null);
        dialogView.setMsg(msg);
        dialogView.setOkText(context.getString(MResource.getIdByName(context, "R.string.leto_cgc_exit")));
        dialogView.setCancellable(false);
        dialogView.setListener(listener);
        ViewGroup vc = (ViewGroup)((Activity)context).getWindow().getDecorView();
        vc.addView(dialogView);
    }

    /**
     * OK is labelled retry and cancel is labelled exit; the listener tells them apart by
     * BUTTON_POSITIVE versus BUTTON_NEGATIVE.
     */
    public static void showRetryExitDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        int layoutId = MResource.getIdByName(context, "R.layout.leto_cgc_general_dialog_view");
        GeneralDialogView dialogView = (GeneralDialogView) LayoutInflater.from(context).inflate(layoutId, null);
        dialogView.setMsg(msg);
        dialogView.setOkText(context.getString(MResource.getIdByName(context, "R.string.leto_cgc_retry")));
        dialogView.setCancelText(context.getString(MResource.getIdByName(context, "R.string.leto_cgc_exit")));
        dialogView.setListener(listener);
        ViewGroup vc = (ViewGroup)((Activity)context).getWindow().getDecorView();
        vc.addView(dialogView);
    }

    /**
     * Runs on every attach, so the views are looked up and the texts and listeners are applied
     * again each time. The title and button texts replace the layout's own only when non-null and
     * non-empty, while the message is always applied.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        _titleLabel = findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _msgText = findViewById(MResource.getIdByName(context, "R.id.leto_msg"));
        _okButton = findViewById(MResource.getIdByName(context, "R.id.leto_ok"));
        _cancelButton = findViewById(MResource.getIdByName(context, "R.id.leto_cancel"));

        // swallow touches so they don't reach views underneath
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        if (_title != null && !_title.isEmpty()) {
            _titleLabel.setText(_title);
        }

        _msgText.setText(_msg);

        if (_okText != null && !_okText.isEmpty()) {
            _okButton.setText(_okText);
        }
        if (_cancelText != null && !_cancelText.isEmpty()) {
            _cancelButton.setText(_cancelText);
        }

        _okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_listener != null) {
                    // The listener is cleared after the call, so a second tap before removal
                    // cannot report again.
                    _listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                    _listener = null;
                }
                removeFromSuperview();
            }
        });

        // With GONE the cancel button takes no space and cannot be tapped, so only OK can close a
        // non-cancellable dialog.
        _cancelButton.setVisibility(_cancellable ? View.VISIBLE : View.GONE);
        _cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_listener != null) {
                    _listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                    _listener = null;
                }
                removeFromSuperview();
            }
        });
    }

    /**
     * Does nothing when the view has no parent, so repeated calls from either button are no-ops.
     */
    public void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setCancellable(boolean cancellable) {
        this._cancellable = cancellable;
    }

    public void setTitle(String title) {
        this._title = title;
    }

    public void setMsg(String msg) {
        this._msg = msg;
    }

    public void setOkText(String okText) {
        this._okText = okText;
    }

    public void setCancelText(String cancelText) {
        this._cancelText = cancelText;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this._listener = listener;
    }
}
