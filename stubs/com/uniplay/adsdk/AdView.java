// Stand-in for the uniplay ad SDK's banner view (com.uniplay.adsdk.AdView): no ad service; a plain "广告" view
// that reports itself shown when attached and clicked when tapped.
package com.uniplay.adsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private AdBannerListener mListener;

    public AdView(Context context, String posId) {
        super(context);
        AdScreen.label(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClick();
                }
            }
        });
    }

    public void setAdListener(AdBannerListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener != null) {
            mListener.onAdShow(this);
        }
    }
}
