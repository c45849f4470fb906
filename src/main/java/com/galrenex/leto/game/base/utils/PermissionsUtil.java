package com.galrenex.leto.game.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {

    private static final String[] DEVICE_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private static final int REQUEST_CODE_IMEI = 10002;
    private static final long CHECK_DELAY = 3000;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The device permissions (phone state, coarse location) not granted yet; empty when all are.
     */
    public static String[] checkPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : DEVICE_PERMISSIONS) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * When the coin config asks for the IMEI (MGCSharedModel.checkIMEIPermission) and the phone
     * state permission is missing, asks for it a little later, once the activity has settled.
     */
    public static void delayCheckPermissionIfNeeded(final Activity activity) {
        if (!MGCSharedModel.checkIMEIPermission || hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            return;
        }
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!BaseAppUtil.isDestroy(activity)) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_IMEI);
                }
            }
        }, CHECK_DELAY);
    }
}
