// Part of the hytt (Hongyi) ad SDK stand-in (com.hytt.hyadxopensdk.hyadxopenad): the plain views shown in
// place of its ads.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenBannerListener;

class AdScreen {
    static TextView label(Activity activity) {
        TextView view = new TextView(activity);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }

    /**
     * Reports a tap on the view as a click.
     */
    static void clicks(View view, final HyAdXOpenBannerListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(0, "");
            }
        });
    }

    /**
     * A full-screen "广告" page in place of a video: a tap reports a click and closes it, as does Back.
     */
    static void show(Activity activity, final HyAdXOpenBannerListener listener, DialogInterface.OnDismissListener onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = label(activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(0, "");
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(onClose);
        dialog.show();
    }
}
