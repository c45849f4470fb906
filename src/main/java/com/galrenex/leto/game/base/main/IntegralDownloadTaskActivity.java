/*
 * Runs a download-install-open task for one advertised app and tracks it as four steps: download,
 * install, open, and claim reward. onCreate reads the ad bean and options from the launching
 * Intent. It works out the starting step from whether the app is installed or its APK file is
 * present, then wires one click listener whose action depends on the current `status`. Download
 * progress, the install broadcast, and the return from the opened app each move `status` forward,
 * and `setStatus` redraws the step indicator to match. Each exit path finishes with result code 64
 * and extras "result", "status" and "type", so the caller can tell a claimed reward from a cancel
 * or a watched video.
 */
package com.galrenex.leto.game.base.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.bean.IntegralWallInfo;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.config.FileConfig;
import com.galrenex.leto.game.base.listener.IProgressListener;
import com.galrenex.leto.game.base.statistic.IntegralTaskReportManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.IOUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.NetUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.StatusBarUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.vallavan.lib.leto.widget.SimpleRewardDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Also acts as the result listener for the ApiContainer built in onCreate, so a finished rewarded
 * video ends the activity through onApiSuccess.
 */
public class IntegralDownloadTaskActivity extends BaseActivity implements ApiContainer.IApiResultListener {

    public static final String TAG = "IntegralDownloadTaskActivity";

    /**
     * Starts the task with only the ad bean, using request code 0x40 (64, the same value later
     * passed to setResult). Nothing is started unless the context is an Activity. The other extras
     * are absent, so onCreate reads activityType, skip count and platform id as 0, the coin text
     * as null and the config as null.
     */
    @Keep
    public static void start(Context context, MgcAdBean bean) {
        Intent intent = new Intent(context, IntegralDownloadTaskActivity.class);
        intent.putExtra("mgc_ad_bean", bean);
        if(context instanceof  Activity) {
            ((Activity) context).startActivityForResult(intent,0x40);
        }
    }

    /**
     * Full launcher that passes every value onCreate reads. activityType selects the reward style
     * and which stats are reported. pieceCount feeds the skip-ad count shown in the text and in
     * the reward dialog. As with the short overload, a non-Activity context starts nothing.
     */
    @Keep
    public static void start(Context context, int activityType, String coinNum, int pieceCount, MgcAdBean bean, AppConfig appConfig, int adPlatformId) {
        Intent intent = new Intent(context, IntegralDownloadTaskActivity.class);
        intent.putExtra("mgc_ad_bean", bean);
        intent.putExtra("type", activityType);
        intent.putExtra("skip_video_ad_num", pieceCount);
        intent.putExtra("award_coin", coinNum);
        intent.putExtra("app_config", appConfig);
        intent.putExtra("ad_platform_id", adPlatformId);
        if(context instanceof  Activity) {
            ((Activity) context).startActivityForResult(intent,0x40);
        }
    }

    /**
     * These fields are filled once from the Intent extras in onCreate and then only read.
     */
    MgcAdBean adBean;
    int activityType;
    String awardCoin;
    AppConfig appConfig;
    int adPlatformId;

    private TextView titleView;
    private ImageView appIconView;
    private TextView appNameView;
    private TextView appDescView;
    private TextView awardView;
    private TextView contentView;
    private TextView downloadButton;
    private RelativeLayout leftLayout;
    ProgressBar progressBar;
    FrameLayout watchVideoLayout;
    FrameLayout downloadLayout;

    View downloadView;
    View downloadRightView;
    View installView;
    View installLeftView;
    View installRightView;
    View openView;
    View openLeftView;
    View openRightView;
    View getRewardView;
    View getRewardLeftView;
    FrameLayout adContainer;

    String appId;
    String clientKey;
    int installState = 0;//0-未安装， 1-已下载安装包, 2-已安装

    /**
     * The step the task was in when the page opened (1, 2 or 3). It is returned in the "status"
     * extra on every exit, and a value of 3 makes a reward claim finish at once without the
     * dialog.
     */
    private int defaultStatus = 1;
    int status = 1; // 1 立即下载领取奖励, 3 打开应用后头取奖励，2立即安装领取奖励, 4 领取奖励, 默认是1
    String apkFilePath;
    /**
     * Set by the back button and by onDestroy. The download loop checks it after each chunk,
     * deletes the partial file and stops.
     */
    boolean cancelled = false;
    /**
     * Reward kind sent with every task report: 1 for activity types 4 and 6, 3 for types 5 and 7,
     * and 0 otherwise.
     */
    int rewardType = 0;

    ApiContainer apiContainer;
    int skipVideoAdNum = 0;
    /**
     * True only between launching the app from the open step and the next onResume check. Any
     * other click clears it, so only a return from that launch can advance to the reward step.
     */
    boolean awaitingAppReturn = false;
    boolean downloading = false;
    /**
     * Makes the video click report fire at most once per activity instance, however many times the
     * button is pressed.
     */
    boolean videoClickReported = false;

    /**
     * Wall-clock time of the last app launch from the open step. onResume compares against it to
     * require five seconds of use.
     */
    long openAppTime;
    View.OnClickListener downloadClickListener;
    IProgressListener progressListener;
    BroadcastReceiver installReceiver;
    /**
     * Request code for the install-permission settings screen. onActivityResult matches it to
     * resume the install after the user grants permission.
     */
    int installPermissionRequestCode = 0x09;

    /**
     * Builds the UI and reads the Intent extras. It wires the click and progress listeners, then
     * picks the starting step by checking first whether the package is installed and then whether
     * the APK file already exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LetoTrace.d(TAG, "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarColor(this, ColorUtil.parseColor("#ffffff"));
        }

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Layout and every view id are looked up from name strings through MResource rather than
        // compile-time constants. A renamed resource fails at runtime, not at build time.
        setContentView(MResource.getIdByName(this, "R.layout.leto_activity_integral_task_detail"));

        titleView = (TextView) findViewById(MResource.getIdByName(this, "R.id.leto_tv_title"));
        appIconView = findViewById(MResource.getIdByName(this, "R.id.leto_app_icon"));
        appNameView = findViewById(MResource.getIdByName(this, "R.id.leto_app_name"));
        appDescView = findViewById(MResource.getIdByName(this, "R.id.leto_app_desc"));
        awardView = findViewById(MResource.getIdByName(this, "R.id.leto_award"));
        contentView = findViewById(MResource.getIdByName(this, "R.id.leto_content"));
        downloadLayout = (FrameLayout) findViewById(MResource.getIdByName(this, "R.id.leto_donwloadLayout"));
        downloadButton = findViewById(MResource.getIdByName(this, "R.id.leto_btn_download"));
        progressBar = findViewById(MResource.getIdByName(this, "R.id.leto_progressBar"));
        watchVideoLayout = (FrameLayout) findViewById(MResource.getIdByName(this, "R.id.leto_watch_video"));

        downloadView = findViewById(MResource.getIdByName(this, "R.id.leto_downloadView"));
        installView = findViewById(MResource.getIdByName(this, "R.id.leto_installView"));
        openView = findViewById(MResource.getIdByName(this, "R.id.leto_openView"));
        getRewardView = findViewById(MResource.getIdByName(this, "R.id.leto_getRewardView"));

        downloadRightView = findViewById(MResource.getIdByName(this, "R.id.leto_download_right"));
        installLeftView = findViewById(MResource.getIdByName(this, "R.id.leto_install_left"));
        installRightView = findViewById(MResource.getIdByName(this, "R.id.leto_install_right"));
        openLeftView = findViewById(MResource.getIdByName(this, "R.id.leto_open_left"));
        openRightView = findViewById(MResource.getIdByName(this, "R.id.leto_open_right"));
        getRewardLeftView = findViewById(MResource.getIdByName(this, "R.id.leto_get_reward_left"));

        leftLayout = (RelativeLayout) findViewById(MResource.getIdByName(this, "R.id.leto_rl_left"));
        adContainer = (FrameLayout) findViewById(MResource.getIdByName(this, "R.id.leto_ad_container"));
        // Back button: stops any running download through `cancelled`. It reports result 1 only if
        // the reward step was reached, otherwise 0, always with type 0.
        leftLayout.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                cancelled = true;
                Intent intent = new Intent();
                intent.putExtra("result", status == 4 ? 1 : 0);
                intent.putExtra("status", defaultStatus);
                intent.putExtra("type", 0);
                setResult(64, intent);
                finish();
                return true;
            }
        });

        // A missing ad bean ends the page immediately with result 0, before any listener or
        // ApiContainer is created.
        Bundle extras = getIntent().getExtras();
        adBean = (MgcAdBean) extras.getSerializable("mgc_ad_bean");
        if(adBean == null) {
            LetoTrace.d(TAG,"force to finish");
            Intent intent = new Intent();
            intent.putExtra("result", 0);
            intent.putExtra("status", defaultStatus);
            intent.putExtra("type", 0);
            setResult(64, intent);
            finish();
            return;
        }

        activityType = extras.getInt("type");
        skipVideoAdNum = extras.getInt("skip_video_ad_num");
        awardCoin = extras.getString("award_coin");
        appConfig = extras.getParcelable("app_config");
        adPlatformId = extras.getInt("ad_platform_id");
        // Without an AppConfig there is no client key or app id, so the current time in
        // milliseconds stands in as the client key. appId stays null in every report.
        if (appConfig == null) {
            clientKey = String.valueOf(System.currentTimeMillis());
        } else {
            clientKey = appConfig.mClientKey;
            appId = appConfig.getAppId();
        }

        // ApiContainer plays the optional rewarded video inside adContainer and calls back
        // onApiSuccess or onApiFailed on this activity.
        apiContainer = new ApiContainer(this, appConfig,adContainer);
        apiContainer.setSkipIntegralDownload(true);
        GlideUtil.loadRoundedCorner(this, adBean.adIcon, appIconView, 18);
        appNameView.setText(adBean.adSubtitle);
        appDescView.setText(adBean.adTitle);

        // The progress bar stays hidden until a download actually starts, and abort hides it
        // again.
        progressBar.setVisibility(View.GONE);

        // Activity types 4 and 5 also report to AdManager at each stage: show here, then click,
        // download start and success, install and open.
        if(activityType == 4 || activityType == 5) {
            AdManager.getInstance().reportTmVideoAdShow(this);
        }

        // Single handler for the main button. Its action is chosen by `status`: 3 opens the app, 2
        // installs the downloaded file, 4 claims the reward, and anything else (1) starts the
        // download. Because the same listener is reattached after a download finishes or aborts,
        // it must read the current state each time instead of capturing it.
        downloadClickListener = new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if(!videoClickReported) {
                    switch(activityType) {
                        case 4:
                        case 5:
                            AdManager.getInstance().reportTmVideoAdClick(IntegralDownloadTaskActivity.this);
                            videoClickReported = true;
                            break;
                    }
                }
                // Once the main task button has been pressed, the optional watch-video button is
                // greyed out. Only its background changes, and its click listener stays active.
                watchVideoLayout.setBackgroundResource(MResource.getIdByName(IntegralDownloadTaskActivity.this, "R.drawable.leto_integral_watch_video_bg_gray"));
                // Launches the installed app and records the time. When the user comes back,
                // onResume grants the reward step only if at least 5000 ms have passed.
                if(status == 3) {
                    BaseAppUtil.openAppByPackageName(IntegralDownloadTaskActivity.this, adBean.dappPkgName);
                    awaitingAppReturn = true;
                    openAppTime = System.currentTimeMillis();
                    if(activityType == 4 || activityType == 5) {
                        AdManager.getInstance().reportTmAdAppActive(IntegralDownloadTaskActivity.this);
                    }

                    IntegralWallInfo integralWallInfo = new IntegralWallInfo(adBean.dappName, adBean.dappPkgName, installState);
                    IntegralTaskReportManager.sendOpenApp(IntegralDownloadTaskActivity.this, clientKey, appId, rewardType, integralWallInfo, adPlatformId);
                } else if(status == 2) {
                    awaitingAppReturn = false;
                    // apkFilePath is assigned further down in onCreate, before any click can be
                    // delivered to this listener.
                    File file = new File(apkFilePath);
                    if (file.exists()) {
                        setStatus(2);
                        downloadButton.setText("安装");

                        //安卓8.0，需要添加此权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !BaseAppUtil.isHasInstallPermissionWithO(IntegralDownloadTaskActivity.this)) {
                            ToastUtil.s(IntegralDownloadTaskActivity.this, "请开启安装应用权限");
                            BaseAppUtil.startInstallPermissionSettingActivity(IntegralDownloadTaskActivity.this,installPermissionRequestCode);
                            return true;
                        }
                        BaseAppUtil.installApk(IntegralDownloadTaskActivity.this, new File(apkFilePath));
                        listenerInstall(adBean.dappPkgName);
                    }
                } else if(status == 4) {
                    awaitingAppReturn = false;
                    if(defaultStatus == 3) {
                        Intent intent = new Intent();
                        intent.putExtra("result", 1);
                        intent.putExtra("status", defaultStatus);
                        intent.putExtra("type", 2);
                        setResult(64, intent);
                        finish();
                    } else {
                        // Builds the message from skipVideoAdNum, e.g. 3 gives the "3 times
                        // ad-free" text. The coin sentence is appended only when awardCoin is
                        // non-empty.
                        String msg = String.format("恭喜你获得免%d次广告的奖励", skipVideoAdNum);
                        if(!TextUtils.isEmpty(awardCoin)) {
                            msg += String.format("， 并获得%s金币", awardCoin);
                        }
                        SimpleRewardDialog dialog = new SimpleRewardDialog(IntegralDownloadTaskActivity.this);
                        dialog.setMessage(msg);
                        dialog.setRightButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        // The result is set and the page finished on dismiss, so any way of
                        // closing the dialog, not just the confirm button, ends the activity with
                        // result 1 and type 2.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent intent = new Intent();
                                intent.putExtra("result", 1);
                                intent.putExtra("status", defaultStatus);
                                intent.putExtra("type", 2);
                                setResult(64, intent);
                                finish();
                            }
                        });
                        dialog.setMessageTextColor("#666666");
                        dialog.setMessageTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                        dialog.setLeftButtonTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                        dialog.setRightButtonTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                        dialog.setLeftButtonTextColor("#999999");
                        dialog.setRightButtonTextColor("#FF9500");
                        dialog.setCountDown(3, 1);
                        dialog.show();
                    }
                } else {
                    // Download step. Nothing starts without a connection; a toast asks the user to
                    // retry instead.
                    awaitingAppReturn = false;
                    if(NetUtil.isNetWorkConneted(IntegralDownloadTaskActivity.this)) {
                        // The type string is compared case-insensitively against "wifi". On Wi-Fi
                        // the download starts at once; on any other network the user must confirm
                        // in a dialog first.
                        if(NetUtil.getNetworkType(IntegralDownloadTaskActivity.this).equalsIgnoreCase("wifi")) {
                            progressBar.setVisibility(View.VISIBLE);
                            // The click listener is removed while the download runs, so repeated
                            // taps cannot start a second download. The progress listener puts it
                            // back at 100% or on abort.
                            downloadLayout.setOnClickListener(null);
                            downloadApk(IntegralDownloadTaskActivity.this, adBean.alternateClickUrl, apkFilePath, progressListener);

                            if(activityType == 4 || activityType == 5) {
                                AdManager.getInstance().reportTmAdAppDownloadStart(IntegralDownloadTaskActivity.this);
                            }

                            IntegralWallInfo integralWallInfo = new IntegralWallInfo(adBean.dappName, adBean.dappPkgName, installState);
                            IntegralTaskReportManager.sendDownloadStart(IntegralDownloadTaskActivity.this, clientKey, appId, rewardType, integralWallInfo, adPlatformId);
                        } else {
                            // Cancelling this dialog starts nothing and leaves the button in the
                            // download state. Only the confirm button repeats the Wi-Fi path.
                            SimpleRewardDialog dialog = new SimpleRewardDialog(IntegralDownloadTaskActivity.this);
                            dialog.setMessage("您现在处于非WIFI环境下，下载将消耗一定流量，是否继续？");
                            dialog.setLeftButton("取消", null);
                            dialog.setRightButton("确定", new View.OnClickListener() {
                                public void onClick(View v) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    downloadLayout.setOnClickListener(null);
                                    downloadApk(IntegralDownloadTaskActivity.this, adBean.alternateClickUrl, apkFilePath, progressListener);

                                    if(activityType == 4 || activityType == 5) {
                                        AdManager.getInstance().reportTmAdAppDownloadStart(IntegralDownloadTaskActivity.this);
                                    }

                                    IntegralWallInfo integralWallInfo = new IntegralWallInfo(adBean.dappName, adBean.dappPkgName, installState);
                                    IntegralTaskReportManager.sendDownloadStart(IntegralDownloadTaskActivity.this, clientKey, appId, rewardType, integralWallInfo, adPlatformId);
                                }
                            });
                            dialog.setMessageTextColor("#666666");
                            dialog.setMessageTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                            dialog.setLeftButtonTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                            dialog.setRightButtonTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                            dialog.setLeftButtonTextColor("#999999");
                            dialog.setRightButtonTextColor("#FF9500");
                            dialog.show();
                        }
                    } else {
                        ToastUtil.s(IntegralDownloadTaskActivity.this, "网络不通，请检查网络后重试.");
                    }
                }
                return true;
            }
        };

        // Receives download callbacks from downloadApk and applies them to the views. At 100% it
        // moves the task to the install step and starts the installer.
        progressListener = new IProgressListener() {
            @Override
            public void onProgressUpdate(final long progress,long fileSize,long lastDownloaded) {
                // Each update is posted to the main looper, so views are touched on the UI thread
                // whichever thread runs the download callback. Exceptions inside are caught and
                // only printed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LetoTrace.d(TAG, "progress: " + progress);
                        try {
                            progressBar.setProgress((int)progress);
                            downloadButton.setText(progress + "%");
                            // Progress reaches exactly 100 only when the bytes read equal the
                            // content length, or through the final call downloadApk makes when the
                            // length is unknown.
                            if(progress == 100) {
                                if(activityType == 4 || activityType == 5) {
                                    AdManager.getInstance().reportTmAdAppDownloadSucceed(IntegralDownloadTaskActivity.this, apkFilePath);
                                }

                                IntegralWallInfo integralWallInfo = new IntegralWallInfo(adBean.dappName, adBean.dappPkgName, installState);
                                IntegralTaskReportManager.sendDownloadSucceed(IntegralDownloadTaskActivity.this, clientKey, appId, rewardType, integralWallInfo, adPlatformId);
                                // The button listener is reattached here so the next tap runs the
                                // install branch once `status` is 2.
                                downloadLayout.setOnClickListener(downloadClickListener);
                                File file = new File(apkFilePath);
                                // The step advances to install only if the file exists. A download
                                // cancelled at the last chunk has already deleted it, so the page
                                // stays on the download step.
                                if (file.exists()) {
                                    status = 2;
                                    setStatus(status);
                                    downloadButton.setText("安装");

                                    //安卓8.0，需要添加此权限
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !BaseAppUtil.isHasInstallPermissionWithO(IntegralDownloadTaskActivity.this)) {
                                        ToastUtil.s(IntegralDownloadTaskActivity.this, "请开启安装应用权限");
                                        BaseAppUtil.startInstallPermissionSettingActivity(IntegralDownloadTaskActivity.this,installPermissionRequestCode);
                                        return;
                                    }
                                    BaseAppUtil.installApk(IntegralDownloadTaskActivity.this, new File(apkFilePath));
                                    listenerInstall(adBean.dappPkgName);
                                }
                            }
                        }catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
            }

            @Override
            public void abort() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LetoTrace.d(TAG, "download abort....");
                        try {
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.GONE);
                            downloadButton.setText("重新下载");
                            downloadLayout.setOnClickListener(downloadClickListener);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                    }});
            }
        };

        downloadLayout.setOnClickListener(downloadClickListener);

        // Activity type sets the reward kind and which extra views appear. Types 5 and 7 also
        // offer a rewarded video as an alternative to the task, and types other than 2, 4, 5, 6
        // and 7 leave the views as the layout defines them.
        switch(activityType) {
            case 4:
            case 6:
                rewardType = 1;
                awardView.setVisibility(View.GONE);
                watchVideoLayout.setVisibility(View.GONE);
                break;
            case 2:
                awardView.setVisibility(View.VISIBLE);
                watchVideoLayout.setVisibility(View.GONE);
                awardView.setText(awardCoin);
                break;
            case 5:
            case 7:
                rewardType = 3;
                awardView.setVisibility(View.GONE);
                watchVideoLayout.setVisibility(View.VISIBLE);
                watchVideoLayout.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                    @Override
                    public boolean onClicked() {
                        IntegralTaskReportManager.sendVideoClick(IntegralDownloadTaskActivity.this, clientKey, appId, 2);
                        if(apiContainer != null) {
                            apiContainer.showVideo(IntegralDownloadTaskActivity.this);
                        }
                        return true;
                    }
                });
                break;
        }

        //根据包名检测是否已安装
        apkFilePath = FileConfig.getApkFilePath(this, adBean.alternateClickUrl);
        // Already installed: skip straight to the open step, with text asking for five seconds of
        // use before returning.
        if(BaseAppUtil.isInstallApp(this, adBean.dappPkgName)) {
            defaultStatus = 3;
            installState = 2;

            if(activityType == 5 || activityType == 7) {
                contentView.setText(String.format("打开APP使用5秒，返回当前页面即可领取奖励\n注意：\n1、不要删除辛辛苦苦安装的APP，后续有更多奖励\n2、选择观看激励视频也可免费获取道具"));
            } else {
                contentView.setText(String.format("打开APP使用5秒，返回当前页面即可领取奖励\n注意：\n1、不要删除辛辛苦苦安装的APP，后续有更多奖励"));
            }
        } else if(new File(apkFilePath) != null && new File(apkFilePath).exists() && !BaseAppUtil.isInstallApp(this, adBean.dappPkgName)) {
            defaultStatus = 2;
            installState = 1;

            if(activityType == 5 || activityType == 7) {
                contentView.setText(String.format("1、下载、安装APP；\n2、打开APP使用5秒，返回当前页面即可获取领取奖励，同时可以免%d次视频广告\n注意：\n1、完成APP下载、安装、打开，即可返回领取奖励\n2、不要删除辛辛苦苦安装的APP，后续有更多奖励\n3、选择观看激励视频也可免费获取道具", skipVideoAdNum));
            } else {
                contentView.setText(String.format("1、下载、安装APP；\n2、打开APP使用5秒，返回当前页面即可获取领取奖励，同时可以免%d次视频广告\n注意：\n1、完成APP下载、安装、打开，即可返回领取奖励\n2、不要删除辛辛苦苦安装的APP，后续有更多奖励", skipVideoAdNum));
            }
        } else {
            // Neither installed nor downloaded: start at the download step. The %d in the text is
            // filled with skipVideoAdNum.
            defaultStatus = 1;
            installState = 0;

            if(activityType == 5 || activityType == 7) {
                contentView.setText(String.format("1、下载、安装APP；\n2、打开APP使用5秒，返回当前页面即可获取领取奖励，同时可以免%d次视频广告\n注意：\n1、完成APP下载、安装、打开，即可返回领取奖励\n2、不要删除辛辛苦苦安装的APP，后续有更多奖励\n3、选择观看激励视频也可免费获取道具", skipVideoAdNum));
            } else {
                contentView.setText(String.format("1、下载、安装APP；\n2、打开APP使用5秒，返回当前页面即可获取领取奖励，同时可以免%d次视频广告\n注意：\n1、完成APP下载、安装、打开，即可返回领取奖励\n2、不要删除辛辛苦苦安装的APP，后续有更多奖励", skipVideoAdNum));
            }
        }

        // `status` and the indicator both start from defaultStatus; later steps change only
        // `status`.
        status = defaultStatus;
        setStatus(defaultStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        LetoTrace.d(TAG, "onResume");
        if(adBean != null) {
            if(awaitingAppReturn) {
                if(status == 3) {
                    // For example, with the app opened at t = 10 000 ms, a return at 13 000 ms (3
                    // s) keeps status 3 and the open button. A return at 16 000 ms (6 s) moves to
                    // status 4 and shows the claim button.
                    if(System.currentTimeMillis() - openAppTime < 5000) {
                        status = 3;
                    } else {
                        status = 4;
                    }
                    setStatus(status);
                }
            } else {
                // When no launch is pending, the indicator is only redrawn for the current step,
                // and only while the package is installed. The step itself is not changed here.
                if(BaseAppUtil.isInstallApp(this, adBean.dappPkgName)) {
                    setStatus(status);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LetoTrace.d(TAG, "onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LetoTrace.d(TAG, "onDestroy");
        cancelled = true;
        unregisterInstallReceiver();
        adBean = null;
        if(apiContainer != null) {
            apiContainer.destroy();
            apiContainer = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LetoTrace.d(TAG, "onConfigurationChanged " + newConfig);
    }

    /**
     * Redraws the four-step indicator. Every step is first reset to the grey hint and grey
     * connectors, then each step up to `status` is marked red and its connectors highlighted. The
     * button text is also set, so calling it with the current state restores the label. Values
     * outside 1 to 4 leave everything grey and the text unchanged.
     */
    public void setStatus(int status) {
        downloadView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint"));
        installView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint"));
        openView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint"));
        getRewardView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint"));

        downloadRightView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_gray"));
        installLeftView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_gray"));
        installRightView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_gray"));
        openLeftView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_gray"));
        openRightView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_gray"));
        getRewardLeftView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_gray"));

        // For example, status 3 colours download, install and open red and highlights the four
        // connectors between them. The reward circle and its left connector stay grey, and the
        // button reads "open".
        switch(status) {
            case 1:
                downloadView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint_red"));
                downloadButton.setText("立即下载领取奖励");
                break;
            case 2:
                downloadView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint_red"));
                installView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint_red"));

                downloadButton.setText("安装");
                downloadRightView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_hight_light"));
                installLeftView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_hight_light"));
                break;
            case 3:
                downloadView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint_red"));
                installView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint_red"));
                openView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint_red"));

                downloadButton.setText("打开");
                downloadRightView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_hight_light"));
                installLeftView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_hight_light"));
                installRightView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_hight_light"));
                openLeftView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_hight_light"));
                break;
            case 4:
                downloadView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint_red"));
                installView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint_red"));
                openView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint_red"));
                getRewardView.setBackgroundResource(MResource.getIdByName(this, "R.drawable.leto_integral_task_progress_hint_red"));

                downloadButton.setText("领取奖励");
                downloadRightView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_hight_light"));
                installLeftView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_hight_light"));
                installRightView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_hight_light"));
                openLeftView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_hight_light"));
                openRightView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_hight_light"));
                getRewardLeftView.setBackgroundResource(MResource.getIdByName(this, "R.color.leto_interal_task_hight_light"));
                break;
        }
    }

    /**
     * Streams the file at downloadUrl into apkFilePath in 4096-byte chunks, reporting integer
     * percentages to the listener. Failure before or during the transfer calls listener.abort. A
     * cancel through `cancelled` stops silently after deleting the file, with no abort and no
     * final progress call.
     */
    public void downloadApk(final Context context, final String downloadUrl, final String filePath, final IProgressListener listener) {
        downloading = true;
        try {
            Headers headers = Headers.of(OkHttpUtil.parseJsonToMap(null));
            Request request = new Request.Builder().headers(headers).url(downloadUrl).build();
            // Success and failure are reported only through this callback, so `downloading` is
            // cleared in each exit path below rather than after the call.
            OkHttpUtil.downLoadFile(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    if (listener != null) {
                        listener.abort();
                    }

                    downloading = false;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A missing, unsuccessful or bodiless response aborts the download without
                    // creating or touching the file.
                    if (null == response || !response.isSuccessful() || response.body() == null) {
                        if (listener != null) {
                            listener.abort();
                        }
                        return;
                    }
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try {
                        // the response is always written to the activity's apk path
                        File dir = new File(apkFilePath);
                        inputStream = response.body().byteStream();
                        fos = new FileOutputStream(dir);

                        // contentLength is -1 when the server sends no length. In that case every
                        // chunk reports progress 0, and a single 100 is sent after the loop.
                        long total = response.body().contentLength();
                        long current = 0;
                        long progress;
                        byte[] buf = new byte[4096];
                        int len = 0;
                        while ((len = inputStream.read(buf)) >= 0) {
                            fos.write(buf, 0, len);
                            current += len;
                            // For example, with total 8192 bytes, the first 4096-byte chunk gives
                            // 4096 / 8192 × 100 = 50. The second gives 100, which triggers the
                            // install step in the progress listener.
                            progress = total > 0 ? (int) (current * 1.0f / total * 100) : 0;

                            // Checked after the chunk is written, so a cancel still writes one
                            // chunk before the file is deleted.
                            if (cancelled) {
                                try {
                                    if (dir.exists()) dir.delete();
                                } catch (Exception e) {

                                }
                                LetoTrace.d("version update cancel");
                                break;
                            }
                            if (listener != null) {
                                listener.onProgressUpdate(progress, current, total);
                            }
                        }
                        fos.flush();
                        // Completion signal for unknown-length downloads, passing the byte count
                        // as both sizes. It is skipped after a cancel so that no install starts.
                        if (total <= 0 && !cancelled && listener != null) {
                            listener.onProgressUpdate(100, current, current);
                        }
                    } catch (IOException e) {
                        new File(apkFilePath).delete();
                        if (listener != null) {
                            listener.abort();
                        }
                    } finally {
                        downloading = false;
                        IOUtil.closeAll(inputStream, fos);
                    }
                }
            });
        }catch (Exception ioe) {
            downloading = false;
            ThrowableExtension.printStackTrace(ioe);
            if (listener != null) {
                listener.abort();
            }
        }
    }

    /**
     * Unregistering throws if the receiver was already removed, for example after it unregistered
     * itself on a match. The catch absorbs that, and the field is cleared either way.
     */
    private void unregisterInstallReceiver() {
        if (installReceiver != null) {
            try {
                unregisterReceiver(installReceiver);
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
            installReceiver = null;
        }
    }

    /**
     * Registers a receiver for package added or replaced broadcasts. Any earlier receiver is
     * dropped first, so only one listens at a time. When the target package arrives, it reports
     * the install, opens the app and moves to the open step.
     */
    public void listenerInstall(final String packageName) {
        unregisterInstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //监听安装广播
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addDataScheme("package");

        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LetoTrace.d(TAG, "recv: install");
                // Package broadcasts carry the package name as the scheme-specific part of a
                // "package:" URI. Broadcasts for any other package are ignored and the receiver
                // stays registered.
                String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                if (pkg == null || !pkg.equals(packageName)) {
                    return;
                }
                try {
                    unregisterReceiver(installReceiver);
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }

                try {
                    if(activityType == 4 || activityType == 5) {
                        AdManager.getInstance().reportTmAdAppInstallSucceed(IntegralDownloadTaskActivity.this);
                    }

                    IntegralWallInfo integralWallInfo = new IntegralWallInfo(adBean.dappName, adBean.dappPkgName, installState);
                    IntegralTaskReportManager.sendInstallSucceed(IntegralDownloadTaskActivity.this, clientKey, appId, rewardType, integralWallInfo, adPlatformId);
                    // The app is launched right after install, and the open report is sent at the
                    // same moment.
                    BaseAppUtil.openAppByPackageName(IntegralDownloadTaskActivity.this, packageName);
                    IntegralTaskReportManager.sendOpenApp(IntegralDownloadTaskActivity.this, clientKey, appId, rewardType, integralWallInfo, adPlatformId);

                    // Only the open step is reached here. The reward step still depends on
                    // onResume seeing a return at least 5 s after a launch made from the open
                    // button.
                    status = 3;
                    setStatus(status);
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
        };
        try {
            registerReceiver(installReceiver, intentFilter);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Called when the rewarded video succeeds. The page finishes with result 1 and type 1,
     * skipping the app task entirely.
     */
    @Override
    public void onApiSuccess(ApiContainer.ApiName from, Object msg) {
        LetoTrace.d(TAG, "video end ......");
        status = 4;
        Intent intent = new Intent();
        intent.putExtra("result", 1);
        intent.putExtra("status", defaultStatus);
        intent.putExtra("type", 1);
        setResult(64, intent);
        finish();
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName from, Object msg, boolean isOffSell) {
        LetoTrace.d(TAG, "video fail.");
        if(isOffSell) {
            dismissLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == installPermissionRequestCode) {// returning from the install permission settings page
            if (!TextUtils.isEmpty(apkFilePath)) {
                File file = new File(apkFilePath);
                if (file != null && file.exists()) {
                    BaseAppUtil.installApk(IntegralDownloadTaskActivity.this, file);
                    listenerInstall(adBean.dappPkgName);
                }
            }
        }
    }
}
