/*
 * Shows and hides one shared loading dialog, and builds single-use GeneralDialog alerts. The
 * static dialog field carries the loading dialog between calls. showDialog reuses it for the same
 * context, returns null if it is already showing there, and otherwise dismisses it and inflates a
 * new one. dismissDialog dismisses it and clears the field, so the next show builds a fresh
 * dialog. The error, info and retry helpers never touch that field; each call creates, shows and
 * returns its own GeneralDialog.
 */
package com.galrenex.leto.game.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.galrenex.leto.game.base.dialog.GeneralDialog;

@Keep
public class DialogUtil {
    /**
     * Shared by every loading-dialog method: showDialog assigns it, and dismissDialog sets it back
     * to null.
     */
    private static Dialog dialog;


    /**
     * Returns null both when the dialog is already showing for this context and when any step
     * throws, so null does not only mean failure; the owning context is compared by reference.
     */
    public static Dialog showDialog(Context context, String msg) {

        try {
            if (dialog != null && dialog.isShowing()) {
                if (dialog.getContext() == context) {
                    return null;
                } else {
                    dialog.dismiss();
                }
            }
            // A dialog that is no longer showing but still held for the same context is shown
            // again as it is, so msg only reaches the screen when a new dialog is inflated here.
            if (dialog == null || dialog.getContext() != context) {
                dialog = new Dialog(context, MResource.getIdByName(context, "R.style.leto_customDialog"));
                View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_minigame_sdk_dialog_loading"), null);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                TextView loadingMsg = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_loading_msg"));
                loadingMsg.setText(msg);
                dialog.setContentView(view);
            }
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }catch (Throwable e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * Same flow as the two-argument overload, but it returns null for a null context and its
     * failure path prints nothing.
     */
    public static Dialog showDialog(Context context,boolean cancelable,String msg) {
        if(context == null){
            return null;
        }
        try {
            if (dialog != null && dialog.isShowing()) {
                if (dialog.getContext() == context) {
                    return null;
                } else {
                    dialog.dismiss();
                }
            }
            if (dialog == null || dialog.getContext() != context) {
                dialog = new Dialog(context, MResource.getIdByName(context, "R.style.leto_customDialog"));
                View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_minigame_sdk_dialog_loading"), null);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                TextView loadingMsg = view.findViewById(MResource.getIdByName(context, "R.id.leto_loading_msg"));
                loadingMsg.setText(msg);
                dialog.setContentView(view);
            }
            if (dialog != null && !dialog.isShowing()) {
                // Cancelable is false when the dialog is built and is replaced here, so the
                // argument also applies to a reused dialog. For example, with true a back press
                // cancels the dialog but the field still holds it, so a later call for that
                // context shows it again with its first message.
                dialog.setCancelable(cancelable);
                dialog.show();
            }
            return dialog;
        }catch (Throwable e) {
            return null;
        }


    }

    /**
     * The field is only cleared when the dialog is showing; a dialog cancelled by the user stays
     * referenced and can be reused by the next showDialog.
     */
    public static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {

                dialog.dismiss();
                dialog = null;
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The context is only used for the destroyed check; for a live context it dismisses whichever
     * shared dialog is showing, whatever context owns it.
     */
    public static void dismissDialog(Context context) {
        if(context == null){
            return;
        }
        try {
            // A destroyed Activity is not dismissed; the shared reference is dropped if it belongs to it.
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                Context owner = dialog != null ? dialog.getContext() : null;
                // The owner is matched by reference and, when it is a ContextWrapper, by its base
                // context too, since the dialog's own context may wrap the Activity.
                if (owner == context || (owner instanceof ContextWrapper && ((ContextWrapper) owner).getBaseContext() == context)) {
                    dialog = null;
                }
                return;
            }
            if (dialog != null && dialog.isShowing()) {

                dialog.dismiss();
                dialog = null;
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Spins the view about its centre from 0 to 355 degrees in 888 ms at a constant rate,
     * restarting from 0 forever.
     */
    public static Animation rotaAnimation() {

        RotateAnimation rotateAnimation = new RotateAnimation(0f, 355f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(888);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        return rotateAnimation;
    }

    /**
     * False when no loading dialog exists, including after dismissDialog cleared the field.
     */
    public static boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * The title comes from a string resource looked up by name. With cancel turned off, neither
     * back presses nor outside taps close the dialog.
     */
    public static Dialog showErrorDialog(Context context, String content) {
        GeneralDialog dialog = new GeneralDialog(context,
                context.getString(MResource.getIdByName(context, "R.string.leto_cgc_info_dialog_title")),
                content,
                MResource.getIdByName(context, "R.drawable.leto_cgc_dialog_failed"));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Unlike the two-argument form it does not call setCancelable; the false flag and okHandler go
     * to the GeneralDialog constructor, where the retry dialog passes true instead.
     */
    public static Dialog showErrorDialog(Context context, String content, DialogInterface.OnClickListener okHandler) {
        GeneralDialog dialog = new GeneralDialog(context,
                context.getString(MResource.getIdByName(context, "R.string.leto_cgc_info_dialog_title")),
                content, MResource.getIdByName(context, "R.drawable.leto_cgc_dialog_failed"), false, okHandler);
        dialog.show();
        return dialog;
    }

    /**
     * Uses the default title with an icon resource id supplied by the caller.
     */
    public static Dialog showInfoDialog(Context context, String content, int drawableIcon) {
        GeneralDialog dialog = new GeneralDialog(context,
                context.getString(MResource.getIdByName(context, "R.string.leto_cgc_info_dialog_title")),
                content, drawableIcon);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showInfoDialog(Context context, String title, String content, int drawableIcon) {
        GeneralDialog dialog = new GeneralDialog(context, title,
                content, drawableIcon);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showRetryDialog(Context context, String content, DialogInterface.OnClickListener okHandler) {
        GeneralDialog dialog = new GeneralDialog(context,
                context.getString(MResource.getIdByName(context, "R.string.leto_cgc_info_dialog_title")),
                content, MResource.getIdByName(context, "R.drawable.leto_cgc_dialog_failed"), true, okHandler);
        // Replaces the OK button label with the retry string before showing.
        dialog.setOkButtonText(context.getString(MResource.getIdByName(context, "R.string.leto_cgc_retry")));
        dialog.show();
        return dialog;
    }


}
