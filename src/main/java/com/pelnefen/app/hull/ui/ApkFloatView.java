/*
 * Shows an install bar anchored to the bottom of an activity's content. It is built through
 * create, given the game model, host and float info, then shown. Tapping the bar calls the host's
 * onInstall, and onInstallComplete or destroy detach it. The same TextView is kept, so show can
 * attach it again after destroy.
 */
package com.pelnefen.app.hull.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnefen.app.hull.ApkFloatHost;
import com.pelnefen.app.hull.ApkFloatInfo;
import com.galrenex.leto.game.base.bean.GameModel;

/**
 * A bar over the mini-program that offers to install the game's APK.
 */
public class ApkFloatView {
    private Activity mActivity;
    private TextView mView;
    private GameModel mGameModel;
    private ApkFloatHost mHost;
    private ApkFloatInfo mFloatInfo;

    public static ApkFloatView create(Activity activity) {
        ApkFloatView view = new ApkFloatView();
        view.mActivity = activity;
        return view;
    }

    public void setGameModel(GameModel gameModel) {
        mGameModel = gameModel;
    }

    public void setHost(ApkFloatHost host) {
        mHost = host;
    }

    public void setFloatInfo(ApkFloatInfo floatInfo) {
        mFloatInfo = floatInfo;
    }

    public boolean isShowing() {
        return mView != null && mView.getParent() != null;
    }

    public void show() {
        // The view is built once and reused across show calls; its padding is in pixels, and the
        // background is about 80% opaque black.
        if (mView == null) {
            mView = new TextView(mActivity);
            mView.setBackgroundColor(0xCC000000);
            mView.setTextColor(Color.WHITE);
            mView.setGravity(Gravity.CENTER);
            mView.setPadding(24, 24, 24, 24);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHost != null) {
                        mHost.onInstall();
                    }
                }
            });
        }
        // The float info's text is used when it has one; otherwise the bar shows an install label
        // followed by the game's name, or the label alone when there is no game model.
        String text = mFloatInfo != null && mFloatInfo.getText() != null ? mFloatInfo.getText()
                : "安装" + (mGameModel != null ? mGameModel.getName() : "");
        mView.setText(text);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        // Attached to the activity's content frame at full width, as tall as its text and pinned
        // to the bottom.
        content.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onTouch() {
    }

    public void onConfigurationChanged(Context context, Configuration configuration) {
    }

    public void onInstallComplete() {
        destroy();
    }

    public void destroy() {
        // Detaching only while attached lets destroy be called more than once.
        if (isShowing()) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
