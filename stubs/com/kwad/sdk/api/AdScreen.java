// Part of the Kuaishou ad SDK stand-in (com.kwad.sdk.api): the plain full-screen page shown in place of a
// video ad.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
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

    /**
     * A full-screen "广告" page: a tap reports a click and closes it, as does Back.
     */
    static void show(Activity activity, final Callback callback) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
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
