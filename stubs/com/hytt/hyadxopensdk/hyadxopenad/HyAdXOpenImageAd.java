// Stand-in for the hytt (Hongyi) ad SDK's image ad (com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenImageAd): no
// ad service; a load fills, on the main thread, a plain view (a title and a coloured image area) that reports
// itself shown when attached.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

public class HyAdXOpenImageAd {
    private Activity mActivity;
    private int mWidth;
    private int mImageWidth;
    private int mImageHeight;
    private HyAdXOpenListener mListener;
    private LinearLayout mView;
    private TextView mTitleView;

    public HyAdXOpenImageAd(Activity activity, String posId, int adCount, int width, int height, int imageWidth, int imageHeight, HyAdXOpenListener listener) {
        mActivity = activity;
        mWidth = width;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mView = new LinearLayout(mActivity);
                mView.setOrientation(LinearLayout.VERTICAL);
                mTitleView = AdScreen.label(mActivity);
                mView.addView(mTitleView, new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                View image = new View(mActivity);
                image.setBackgroundColor(Color.LTGRAY);
                mView.addView(image, new LinearLayout.LayoutParams(mImageWidth, mImageHeight));
                AdScreen.clicks(mView, mListener);
                mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        mListener.onAdShow(0, "");
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                mListener.onAdFill(0, "", mView);
            }
        });
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public View getView() {
        return mView;
    }
}
