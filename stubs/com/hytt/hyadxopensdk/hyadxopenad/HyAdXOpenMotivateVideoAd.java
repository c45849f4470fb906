// Stand-in for the hytt (Hongyi) ad SDK's rewarded video (com.hytt.hyadxopensdk.hyadxopenad
// .HyAdXOpenMotivateVideoAd): no ad service; a load fills at once, and showing puts up a plain full-screen
// "广告" page whose closing ends the video.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

public class HyAdXOpenMotivateVideoAd {
    private Activity mActivity;
    private HyAdXOpenListener mListener;

    public HyAdXOpenMotivateVideoAd(Activity activity, String posId, HyAdXOpenListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdFill(0, "", null);
                mListener.onVideoDownloadSuccess(0, "");
            }
        });
    }

    public void show() {
        AdScreen.show(mActivity, mListener, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mListener.onVideoPlayEnd(0, "");
                mListener.onAdClose(0, "");
            }
        });
        mListener.onAdShow(0, "");
        mListener.onVideoPlayStart(0, "");
    }
}
