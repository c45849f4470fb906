/*
 * Dialog base that can lay a LoadingDialog overlay on top of itself and clears that overlay when
 * it is itself dismissed. Each showLoading variant replaces the overlay held in one shared field.
 * dismissLoading only hides the overlay, while dismiss also drops the reference.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galrenex.leto.game.base.widget.LoadingDialog;

@Keep
public class BaseDialog extends Dialog {
    /**
     * Holds the current overlay, or null. It is package-visible, so subclasses in this package can
     * reach it directly.
     */
    LoadingDialog loadingDialog;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first and the overlay after it. Setting the field to null means
        // a later dismissLoading does nothing until showLoading runs again.
        super.dismiss();

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Keep
    public void showLoading() {
        if (getContext() == null) {
            return;
        }
        // Each call closes any overlay still showing, then creates a new LoadingDialog in the
        // field. Only the latest one is reached by dismissLoading and dismiss.
        dismissLoading();
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show("");
    }

    /**
     * Same as the no-argument form but takes the back-key cancel flag and the message from the
     * caller. Touch outside still never cancels.
     */
    @Keep
    public void showLoading(Boolean cancelable,String msg) {
        if (getContext() == null) {
            return;
        }
        dismissLoading();
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(cancelable);
		loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show(msg);
    }

    /**
     * Unlike the other two forms, this one does not call setCanceledOnTouchOutside, so
     * touch-outside cancelling is left to whatever LoadingDialog sets by default.
     */
    @Keep
    public void showLoading(Boolean cancelable) {
        if (getContext() == null) {
            return;
        }
        dismissLoading();
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show("");
    }

    @Keep
    public void dismissLoading() {
        // Hides the overlay but keeps the reference in the field, so it can only be fully cleared
        // by dismiss.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
