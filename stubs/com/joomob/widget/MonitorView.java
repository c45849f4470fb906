// Stand-in for the joomob ad SDK's feed ad view (com.joomob.widget.MonitorView): a plain "广告" view that
// reports itself shown when attached and clicked when tapped.
package com.joomob.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.joomob.imp.JMobFeedAd;
import com.joomob.listener.OnFeedListener;

public class MonitorView extends TextView {
    private JMobFeedAd mAd;
    private OnFeedListener mListener;

    public MonitorView(Context context, JMobFeedAd ad) {
        super(context);
        mAd = ad;
        setText("广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFeedClick(true, mAd);
                }
            }
        });
    }

    public void setOnFeedListener(OnFeedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener != null) {
            mListener.onFeedShow(true, mAd);
        }
    }
}
