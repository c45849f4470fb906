// Part of the uniplay ad SDK stand-in (com.uniplay.adsdk): the plain views shown in place of its ads.
package com.uniplay.adsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

class AdScreen {
    interface Callback {
        void onClick();

        void onClose();
    }

    static void label(TextView view) {
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
    }

    /**
     * A full-screen "广告" page in place of a video: a tap reports a click and closes it, as does Back.
     */
    static void show(Context context, final Callback callback) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(context);
        label(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onClose();
            }
        });
        dialog.show();
    }
}
