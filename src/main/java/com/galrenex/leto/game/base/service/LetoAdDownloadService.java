/*
 * Runs ad APK downloads in a started service and installs the downloaded APK. The static
 * startDownload records a DownloadTask under the download URL in downloadCallbacks, stores the ad
 * bean under the same URL in adBeans, and starts the service with the URL and a "start" key.
 * onStartCommand reads those extras, builds an AdDownloader for the URL, attaches the stored
 * listener and starts it. A package broadcast receiver is registered for the whole time the
 * service is alive, and installApk installs the file found at FileConfig's path for that URL.
 */
package com.galrenex.leto.game.base.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.galrenex.leto.game.base.download.AdDownloader;
import com.galrenex.leto.game.base.api.be.AdDotManager;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.config.FileConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import java.io.File;
import java.util.HashMap;

public class LetoAdDownloadService extends Service {
    static final String TAG = LetoAdDownloadService.class.getSimpleName();
    /**
     * Maps each download URL to the listener handed to its AdDownloader; it is static so the
     * static startDownload can fill it before the service instance exists.
     */
    public static HashMap<String, AdDownloader.DownloadListener> downloadCallbacks = new HashMap<>();
    /**
     * Maps each download URL to its ad data, so later work can find the ad by URL; a newer request
     * for the same URL replaces the older entry.
     */
    public static HashMap<String, MgcAdBean> adBeans = new HashMap<>();
    /**
     * Holds the id from the most recent onStartCommand call; each new start overwrites it.
     */
    private int startId;
    final class LocalBinder extends Binder {

    }

    BroadcastReceiver packageReceiver = new PackageInstallReceiver(this);
    Intent lastIntent;
    private ServiceConnection connection = new DownloadConnection(this);
    LetoAdDownloadService service;

    @Override
    public void onCreate() {
        super.onCreate();
        LetoTrace.d(TAG, "onCreate");
        //注册packageReceiver，用于监听下载apk的安装情况
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_INSTALL");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, and an IntentFilter with no data scheme
        // does not match intents that have data, so this line is required for the receiver to
        // fire.
        intentFilter.addDataScheme("package");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerReceiver(packageReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LetoTrace.d(TAG, "onDestroy");
        //解绑PackageInstallReceiver
        unregisterReceiver(packageReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }
    public static void startDownload(Context context, final String downloadUrl, MgcAdBean adBean, AdDownloader.DownloadListener callback) {
        LetoTrace.d(TAG, "start download....");
        try {
            DownloadTask task = new DownloadTask(callback, adBean, context, downloadUrl);
            //将下载回调保存到downloadCallbacks
            try {
                if (downloadCallbacks == null) {
                    downloadCallbacks = new HashMap<>();
                }
                // The remove followed by put has the same effect as a plain put: the latest
                // callback for a URL wins.
                if (downloadCallbacks.containsKey(downloadUrl)) {
                    downloadCallbacks.remove(downloadUrl);
                }
                // The callback must be in the map before startService, because onStartCommand
                // looks it up by URL and otherwise starts the download with no listener.
                downloadCallbacks.put(downloadUrl, task);

                //启动服务
                Intent intent = new Intent(context, LetoAdDownloadService.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", downloadUrl);
                // This "start" value selects the only branch handled in onStartCommand's switch.
                bundle.putSerializable("Key", "start");
                intent.putExtras(bundle);
                context.startService(intent);
            } catch (Throwable e) {
            }
            //将广告数据保存到adBeans
            if (adBeans != null) {
                if (adBeans.containsKey(downloadUrl)) {
                    adBeans.remove(downloadUrl);
                }
                adBeans.put(downloadUrl, adBean);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        LetoTrace.e(TAG,"onStartCommand---startId: " + startId);
        if (intent != null) {
            try {
                Bundle bd = intent.getExtras();
                if (bd != null) {
                    String type = bd.getString("Key");
                    if (type != null) {
                        switch (type) {
                            //开始下载
                            case "start":
                                String downloadUrl = bd.getString("URL");
                                AdDownloader downloader = new AdDownloader(this, downloadUrl);
                                // If no callback is registered for the URL, the download still
                                // starts, just without a listener.
                                if (downloadCallbacks.containsKey(downloadUrl)) {
                                    AdDownloader.DownloadListener callBack = downloadCallbacks.get(downloadUrl);
                                    if (callBack != null) {
                                        downloader.setListener(callBack);
                                    }
                                }
                                downloader.start();
                                break;
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Returns the default Service behaviour; the stored startId is never used to stop the
        // service here.
        return super.onStartCommand(intent, flags, startId);
    }
    public static void installApk(Context context, MgcAdBean adBean, String downloadUrl) {
        // 适配Android 8.0 apk安装权限问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = BaseAppUtil.isHasInstallPermissionWithO(context);
            if (!hasInstallPermission) {
                if (context instanceof Activity) {
                    // Only an Activity can open the settings screen; 256 is the request code.
                    // Either way the method returns without installing, so the caller must call
                    // installApk again once permission is granted.
                    BaseAppUtil.startInstallPermissionSettingActivity((Activity) context, 256);
                }
                return;
            }
        }
        // The start-install report is sent before the installer is launched, whether or not the
        // user finishes the install.
        AdDotManager.showDot(adBean.dappStartInstallReportUrls, null);
        BaseAppUtil.installApk(context, new File(FileConfig.getApkFilePath(context, downloadUrl)));
    }
}
