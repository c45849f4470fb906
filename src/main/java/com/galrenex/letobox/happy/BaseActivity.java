/*
 * Base activity that reports resume and pause to Umeng analytics and holds one loading dialog that
 * is recreated when missing. Subclasses call showLoading and dismissLoading. onDestroy dismisses
 * and drops the dialog, so later show calls are skipped and dismiss calls do nothing.
 */
package com.galrenex.letobox.happy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";
    LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Nulling here is why both showLoading overloads recreate the dialog when it is null.
        loadingDialog = null;
    }

    public void showLoading(Boolean cancelable) {
        // Skips showing anything once the activity has been destroyed.
        if (!isDestroyed()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.setCancelable(cancelable);
            // The text comes from a string resource whose id is looked up by name at run time
            // rather than through R.
            loadingDialog.show(getResources().getString(MResource.getIdByName(BaseActivity.this, "R.string.leto_loading")));
        }
    }

    public void showLoading(Boolean cancelable, String message) {
        if (!isDestroyed()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show(message);
        }
    }

    /**
     * Does nothing when the dialog was never created, is already hidden, or was released in
     * onDestroy.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
