/*
 * Handles package broadcasts for a downloaded ad app. When the package name in the broadcast
 * matches the ad bean's package name (ignoring case), it sends the installed report, tries to open
 * the app, and then sends the opened report. If adBean is null, nothing happens beyond logging.
 */
package com.galrenex.leto.game.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrenex.leto.game.base.api.be.AdDotManager;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

public class LetoPackageAddReceiver extends BroadcastReceiver {
    private static final String TAG = LetoPackageAddReceiver.class.getSimpleName();
    MgcAdBean adBean;
    @Override
    public void onReceive(Context context, Intent intent) {
            // The data string looks like "package:com.example.app", so splitting on ":" leaves the
            // name at index 1.
            String packageName = intent.getDataString().split(":")[1];
            LetoTrace.d(TAG, "receiver install: " + packageName);
            if (adBean != null && !TextUtils.isEmpty(adBean.dappPkgName) && adBean.dappPkgName.equalsIgnoreCase(packageName)) {
                AdDotManager.showDot(adBean.dappInstalledReportUrls, null);
                try {
                    BaseAppUtil.openAppByPackageName(context, packageName);
                } catch (Throwable e) {}
                // Sent even when opening the app threw, because the launch failure is swallowed
                // above.
                AdDotManager.showDot(adBean.dappOpenedReportUrls, null);
            }
    }
}
