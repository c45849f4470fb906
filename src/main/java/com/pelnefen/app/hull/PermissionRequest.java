/*
 * Checks and requests one runtime permission. Builder fixes the activity, setCallback attaches the
 * callback, and request registers that callback with the container under one fixed request code
 * before asking the system.
 */
package com.pelnefen.app.hull;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.interfaces.IPermissionCallback;

/**
 * Asks for one runtime permission; the answer reaches the callback through the container's
 * permission callbacks.
 */
public class PermissionRequest {
    /**
     * Every request uses this code, so the container finds the callback by it when the result
     * arrives.
     */
    private static final int REQUEST_CODE = 10001;

    private Activity mActivity;
    private String mPermission;
    private IPermissionCallback mCallback;

    public static class Builder {
        private Activity mActivity;

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public PermissionRequest forPermission(String permission) {
            PermissionRequest request = new PermissionRequest();
            request.mActivity = mActivity;
            request.mPermission = permission;
            return request;
        }
    }

    public boolean isGranted() {
        // 0 is PackageManager.PERMISSION_GRANTED. The check uses the builder's activity, not the
        // one later passed to request.
        return ContextCompat.checkSelfPermission(mActivity, mPermission) == 0;
    }

    public PermissionRequest setCallback(IPermissionCallback callback) {
        mCallback = callback;
        return this;
    }

    public void request(Activity activity) {
        // An activity that is not an ILetoAppContainer still shows the prompt, but the callback is
        // never told the answer.
        if (activity instanceof ILetoAppContainer) {
            ((ILetoAppContainer) activity).addPermissionCallback(REQUEST_CODE, mCallback);
        }
        ActivityCompat.requestPermissions(activity, new String[]{mPermission}, REQUEST_CODE);
    }
}
