/*
 * Builds and shows two dialogs from inflated layouts: a bottom menu whose three entries report
 * indices 0, 1 and 2 to a ConfirmDialogListener, and a centred restart prompt whose OK button
 * reports 1. Each show method first closes any dialog this instance still holds, so one instance
 * displays at most one dialog at a time. It then stores the new Dialog in the shared field that
 * dismiss() and the click handlers use. Layouts, styles, ids and strings are looked up by name at
 * run time through MResource.
 */
package com.vallavan.lib.leto.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.MResource;

public class CustomDialog {

    /**
     * Holds the most recently created dialog; each show call replaces it after closing the old
     * one.
     */
    private Dialog dialog;
    private ConfirmDialogListener mlistener;

    public void showMenu(Context context, ConfirmDialogListener listener) {
        dismiss();
        mlistener = listener;
        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_main_menu"), null);
        dialog = new Dialog(context,
                MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        dialog.setContentView(view);
        // Tapping outside closes the menu without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchored to the bottom edge and sized to the full screen width, so it appears as a
        // bottom sheet.
        window.setGravity(Gravity.BOTTOM);
        params.width = DeviceInfo.getWidth(context);

        FrameLayout _leto_fl_transmit = (FrameLayout) view.findViewById(MResource.getIdByName(context, "R.id.leto_fl_transmit"));
        FrameLayout _leto_fl_add_desktop = (FrameLayout) view.findViewById(MResource.getIdByName(context, "R.id.leto_fl_add_desktop"));
        FrameLayout _leto_fl_cancel = (FrameLayout) view.findViewById(MResource.getIdByName(context, "R.id.leto_fl_cancel"));
        // The handlers read the dialog field at click time and close the Dialog directly rather
        // than through dismiss().
        _leto_fl_transmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.setItemClick(0);
                dialog.dismiss();
            }
        });

        _leto_fl_add_desktop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.setItemClick(1);
                dialog.dismiss();
            }
        });
        _leto_fl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.setItemClick(2);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 游戏重新启动弹框
     *
     * @param context
     * @param listener
     */
    public void showRestart(Context context, ConfirmDialogListener listener) {
        dismiss();
        mlistener = listener;
        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_game_restart_dialog"), null);
        dialog = new Dialog(context,
                MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        dialog.setContentView(view);
        // Unlike the menu, an outside tap does not close this prompt.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        // Narrower than the screen by 44dp converted to pixels, leaving a margin around the
        // centred dialog.
        params.width = DeviceInfo.getWidth(context) - DensityUtil.dip2px(context, 44);

        // 标题
        TextView titleTxt = (TextView) view
                .findViewById(MResource.getIdByName(context, "R.id.leto_dlg_title"));
        // 内容
        TextView messageTxt = (TextView) view
                .findViewById(MResource.getIdByName(context, "R.id.leto_dlg_msg"));
        RelativeLayout titleContainer = (RelativeLayout) view
                .findViewById(MResource.getIdByName(context, "R.id.leto_dlg_title_view"));
        RelativeLayout btnContainer = (RelativeLayout) view
                .findViewById(MResource.getIdByName(context, "R.id.leto_dlg_btn_view"));
        // Both the title and button areas are forced visible, because this prompt fills and uses
        // them.
        titleContainer.setVisibility(View.VISIBLE);
        btnContainer.setVisibility(View.VISIBLE);

        // 确定按钮
        TextView okButton = (TextView) view
                .findViewById(MResource.getIdByName(context, "R.id.leto_dlg_right_btn"));
        titleTxt.setText(context.getString(MResource.getIdByName(context, "R.string.leto_game_restart")));
        messageTxt.setText(context.getString(MResource.getIdByName(context, "R.string.leto_game_restart_message")));

        okButton.setVisibility(View.VISIBLE);
        okButton.setText(context.getString(MResource.getIdByName(context, "R.string.leto_game_restart_button")));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setItemClick(1);
                }
                // Goes through dismiss(), which also clears mlistener, after the listener has been
                // told of the choice.
                dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing when no dialog has been shown; any exception from Dialog.dismiss, such as the
     * host window already being gone, is swallowed so callers need no guard.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                mlistener = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Receives the chosen item index; showRestart reuses index 1 for its OK button.
     */
    public interface ConfirmDialogListener {
        //0;转发,1;添加到桌面,2;取消
        public void setItemClick(int which);

        public void cancel();
    }
}
