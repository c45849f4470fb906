/*
 * Base activity that, on creation, can let the window show over the lock screen depending on
 * LetoCore flags, then shows an exit dialog on unsupported systems. Subclasses also get one
 * reusable loading dialog, show/hide control of a registered title view, and resume/pause
 * reporting through ThirdDotManager.
 */
package com.galrenex.leto.game.base.main;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.dot.ThirdDotManager;
import com.galrenex.leto.game.base.mgc.dialog.MGCInfoDialog;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.widget.LoadingDialog;

@Keep
public class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";

    LoadingDialog mDialog;
    private View titleView;
    MGCInfoDialog mInfoDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With lock-screen display on, the window shows over the keyguard, turns the screen on and
        // keeps it on; dismissKeyGuard also adds FLAG_DISMISS_KEYGUARD.
        if (LetoCore.isLockSceenShow) {
            if (LetoCore.dismissKeyGuard)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Passing the flag as its own mask sets only that bit, so the flags added above stay
            // in place.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // Runs on every creation, including recreation, so an unsupported system sees the dialog
        // each time.
        checkSystemVersion();
    }

    /**
     * Acts only when BaseAppUtil.supportSystem() is false; the dialog's single button dismisses it
     * and then finishes the activity.
     */
    public void checkSystemVersion() {
        if (!BaseAppUtil.supportSystem()) {
            mInfoDialog = new MGCInfoDialog(this, "温馨提示", "手机版本过低，建议升级系统");
            mInfoDialog.setRightButton("确定并退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInfoDialog.dismiss();
                    finish();
                }
            });
            mInfoDialog.show();
        }
    }

    /**
     * setTitleView must be called first, otherwise this only logs an error; hiding uses GONE so
     * the view also gives up its layout space.
     */
    public void changeTitleStatus(boolean isShow) {
        if (titleView == null) {
            LetoTrace.e(TAG, "没有设置titleView");
            return;
        }

        if (isShow) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ThirdDotManager.sendUMengOnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the report in onResume so each visible period is opened and closed.
        ThirdDotManager.sendUMengOnPause(this);
    }

    /**
     * Same as showLoading(false, ""): not cancelable, with an empty hint.
     */
    @Keep
    public void showLoading() {
        showLoading(false, "");
    }

    @Keep
    public void showLoading(String hint) {
        showLoading(false, hint);
    }

    /**
     * One LoadingDialog per activity, created lazily and reused on later calls with the new
     * cancelable flag and hint; nothing happens once the activity is destroyed.
     */
    @Keep
    public void showLoading(Boolean cancelable, String hint) {
        if (!isDestroyed()) {
            if (mDialog == null) {
                mDialog = new LoadingDialog(this);
            }
            mDialog.setCancelable(cancelable);
            mDialog.show(hint);
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    @Keep
    public void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
