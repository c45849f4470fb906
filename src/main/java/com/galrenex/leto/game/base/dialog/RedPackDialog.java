/*
 * Inflates a layout chosen by the caller into a non-cancelable dialog and looks up its views by
 * name through MResource. Every view except the open button may be missing from a given layout, so
 * each setter and hideClose checks for null and does nothing when the view is absent. Both buttons
 * use ClickGuard.GuardedOnClickListener, dismiss the dialog and then tell the listener which
 * button was pressed.
 */
package com.galrenex.leto.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

/**
 * Red envelope offer on a caller-chosen layout. The open button gives the listener
 * BUTTON_POSITIVE and the close button BUTTON_NEGATIVE; both close the dialog. Views a layout
 * leaves out are skipped.
 */
@Keep
public class RedPackDialog extends Dialog {
    /**
     * Each of these stays null when the layout lacks that id.
     */
    private View mCloseView;
    private TextView mTitle;
    private TextView mMessage;
    private TextView mMessageTop;
    private TextView mMessageBottom;
    private TextView mBottomLabel;
    private ImageView mIcon;

    /**
     * layoutId is a raw layout id, while the style and view ids are looked up by name.
     */
    public RedPackDialog(Context context, int layoutId, final DialogInterface.OnClickListener listener) {
        super(context, MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        View view = View.inflate(context, layoutId, null);
        mCloseView = view.findViewById(MResource.getIdByName(context, "R.id.leto_close"));
        mTitle = view.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        mMessage = view.findViewById(MResource.getIdByName(context, "R.id.leto_message"));
        mMessageTop = view.findViewById(MResource.getIdByName(context, "R.id.leto_message_top"));
        mMessageBottom = view.findViewById(MResource.getIdByName(context, "R.id.leto_message_bottom"));
        mBottomLabel = view.findViewById(MResource.getIdByName(context, "R.id.leto_bottom_label"));
        mIcon = view.findViewById(MResource.getIdByName(context, "R.id.leto_icon"));
        // The open button is used without a null check, so every layout passed in must contain
        // leto_ok.
        view.findViewById(MResource.getIdByName(context, "R.id.leto_ok")).setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // This dismisses before notifying the listener, the reverse of GeneralDialog's
                // order.
                dismiss();
                if (listener != null) {
                    listener.onClick(RedPackDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                return true;
            }
        });
        // The close handler is wired only when the layout has a close view. Without one, the open
        // button is the only way out.
        if (mCloseView != null) {
            mCloseView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                @Override
                public boolean onClicked() {
                    dismiss();
                    if (listener != null) {
                        listener.onClick(RedPackDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    return true;
                }
            });
        }
        setContentView(view);
        // Back key and outside touch are both disabled, so only the buttons end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Once hidden, the close view leaves the open button as the only exit.
     */
    public void hideClose() {
        if (mCloseView != null) {
            mCloseView.setVisibility(View.GONE);
        }
    }

    /**
     * This overloads Dialog.setTitle with a String parameter, so a String argument fills the
     * layout's leto_title view, not the window title.
     */
    public void setTitle(String title) {
        setText(mTitle, title);
    }

    public void setMessage(String message) {
        setText(mMessage, message);
    }

    public void setMessageTop(String text) {
        setText(mMessageTop, text);
    }

    public void setMessageBottom(String text) {
        setText(mMessageBottom, text);
    }

    public void setBottomLabel(String text) {
        setText(mBottomLabel, text);
    }

    /**
     * Loads the image at url into the icon through GlideUtil. It does nothing when the layout has
     * no icon view.
     */
    public void setIcon(String url) {
        if (mIcon != null) {
            GlideUtil.load(getContext(), url, mIcon);
        }
    }

    public void setIconDrawable(Drawable drawable) {
        if (mIcon != null) {
            mIcon.setImageDrawable(drawable);
        }
    }

    /**
     * The shared null guard for the optional text views.
     */
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
