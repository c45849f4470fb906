// Stand-in for the Toutiao (Pangle) ad SDK's full-screen video (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd):
// no ad service; showing puts up a plain full-screen "广告" page (a tap reports a click and closes it, as does
// Back), and closing it completes the video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    /**
     * The SDK's "open in browser" interaction type: the plain ad has nothing to download.
     */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private FullScreenVideoAdInteractionListener mListener;

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showFullScreenVideoAd(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdVideoBarClick();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mListener.onVideoComplete();
                mListener.onAdClose();
            }
        });
        dialog.show();
        mListener.onAdShow();
    }
}
