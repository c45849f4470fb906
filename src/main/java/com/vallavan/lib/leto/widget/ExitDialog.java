/*
 * Shows a centred exit prompt with the game's icon and name and two buttons that call
 * onFavoriteExit and onExit on the caller's listener. The show method closes any earlier dialog
 * from this instance and builds the new one into the dialog field. Each button notifies the
 * listener before closing the dialog through dismiss().
 */
package com.vallavan.lib.leto.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class ExitDialog {

    private Dialog dialog;

    /**
     * model must not be null, since its icon and name are read without a check.
     */
    public void show(final Context context, GameModel model, final ConfirmDialogListener listener) {
        dismiss();

        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_sdk_dialog_exit"), null);
        dialog = new Dialog(context,
                MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        dialog.setContentView(view);
        // Outside taps and the close icon end the dialog without notifying the listener.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = DeviceInfo.getWidth(context);

        // A transparent window background lets only the inflated layout's own background show.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        ImageView close = (ImageView) view.findViewById(MResource.getIdByName(context, "R.id.leto_iv_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView gameIcon = (ImageView) view.findViewById(MResource.getIdByName(context, "R.id.leto_iv_game_icon"));
        // With no icon URL the image view keeps whatever the layout gives it; otherwise GlideUtil
        // loads the icon into it.
        if (!TextUtils.isEmpty(model.getIcon())) {
            GlideUtil.loadCircle(context, model.getIcon(), gameIcon);
        }
        TextView tvGameName = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_tv_game_name"));
        tvGameName.setText(model.getName());

        TextView btn_favorite_exit = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_btn_favorite_exit"));
        TextView btn_exit = (TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_btn_exit"));

        btn_favorite_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavoriteExit();
                }
                dismiss();
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExit();
                }
                dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Exceptions from Dialog.dismiss are swallowed; unlike CustomDialog there is no listener field
     * to clear, since the listener lives only in the click handlers.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public interface ConfirmDialogListener {
        public void onFavoriteExit();

        public void onExit();
    }
}
