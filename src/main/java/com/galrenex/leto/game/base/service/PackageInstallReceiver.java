package com.galrenex.leto.game.base.service;

import android.content.Context;
import android.content.Intent;

import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;

/**
 * LetoAdDownloadService's receiver of package broadcasts: reports the install and opens the app
 * for the ad whose APK the service downloaded.
 */
public class PackageInstallReceiver extends LetoPackageAddReceiver {
    private final LetoAdDownloadService _service;

    public PackageInstallReceiver(LetoAdDownloadService service) {
        _service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        for (MgcAdBean bean : LetoAdDownloadService.adBeans.values()) {
            if (bean != null && packageName.equalsIgnoreCase(bean.dappPkgName)) {
                adBean = bean;
                super.onReceive(context, intent);
                return;
            }
        }
    }
}
