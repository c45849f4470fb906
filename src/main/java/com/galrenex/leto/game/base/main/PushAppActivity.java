/*
 * Runs a full-screen offer that takes the user through downloading an app's APK, installing it,
 * opening it for at least five seconds and then claiming a coin reward. One int status (1
 * download, 2 install, 3 open, 4 claim, 5 claimed) sets the button label through setStatus and
 * picks the branch of the shared click listener on the download area. The download streams through
 * OkHttp into a temp file, and its progress callbacks are posted to the main thread; at 100 the
 * file is renamed and the install starts. A package receiver registered at install time then opens
 * the app, and onResume measures the time since openTime to unlock the claim stage. Every exit
 * reports result, status and reward back to the caller under result code 128.
 */
package com.galrenex.leto.game.base.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.api.adext.FeedAdView;
import com.galrenex.leto.game.base.api.adpush.PushAppManager;
import com.galrenex.leto.game.base.be.AdPreloader;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.PushAdBean;
import com.galrenex.leto.game.base.bean.IntegralWallInfo;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.config.FileConfig;
import com.galrenex.leto.game.base.event.DataRefreshEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.listener.IProgressListener;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.statistic.PushAppReportManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.IOUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.NetUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.vallavan.lib.leto.widget.SimpleRewardDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IApiResultListener so that the feed-ad load started on ApiContainer in initView
 * reports back through onApiSuccess and onApiFailed.
 */
public class PushAppActivity extends Activity implements ApiContainer.IApiResultListener {
    public static final String TAG = "PushAppActivity";
    /**
     * Ad being promoted. When it is null, onCreate finishes early and onPause and onResume return
     * at once; onDestroy also sets it back to null.
     */
    private PushAdBean pushAd;

    /**
     * The context is cast to Activity, so callers must pass an Activity, and the outcome reaches
     * its onActivityResult under request code 128. The extra keys must match the ones onCreate
     * reads.
     */
    @Keep
    public static void start(Context context, AdConfig adConfig, PushAdBean pushAd, AppConfig appConfig) {
        Intent intent = new Intent(context, PushAppActivity.class);
        intent.putExtra("mgc_ad_bean", pushAd);
        intent.putExtra("ad_config", adConfig);
        intent.putExtra("app_config", appConfig);
        ((Activity) context).startActivityForResult(intent, 128);
    }

    /**
     * Saves under the same keys as the launch Intent, but onCreate reads only the Intent extras
     * and never savedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        outState.putSerializable("mgc_ad_bean", pushAd);
        outState.putParcelable("ad_config", adConfig);
        outState.putParcelable("app_config", appConfig);
    }

    // 1: download, 2: install, 3: open, 4: receive coins, 5: coins received
    int status = 1;
    /**
     * Install type attached to every report: 0 when nothing is on disk, 1 when the APK is already
     * downloaded, 2 when the app is already installed, as chosen in initView.
     */
    int installType = 0;
    /**
     * Rebuilds the layout, which reruns initView and re-derives status from the install and file
     * state. Stages 4 and 5 can't be derived that way, so they are put back by hand. destroyAds
     * runs first because initView creates and loads a fresh ApiContainer.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int oldStatus = status;
        destroyAds();
        setContentView(MResource.getIdByName(PushAppActivity.this, "R.layout.leto_activity_push_ad"));
        initView();
        if (oldStatus == 4 || oldStatus == 5) {
            status = oldStatus;
            setStatus(status);
            // setStatus has no case for 5, so the confirm label has to be set here.
            if (status == 5) {
                downloadButton.setText("确定");
            }
            titleView.setText(Html.fromHtml("恭喜获得<font color='#F77A30'>" + reward + "</font>金币"));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LetoTrace.d(TAG, "onCreate");

        // Hides the status bar for the whole window before any content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle bundle = getIntent().getExtras();
        pushAd = (PushAdBean) bundle.getSerializable("mgc_ad_bean");
        // Nothing can be shown without the bean, so the caller gets result 0, initialStatus still
        // at its default 1 and reward still 0, because initView never ran.
        if (pushAd == null) {
            LetoTrace.d(TAG, "force to finish");
            Intent intent = new Intent();
            intent.putExtra("result", 0);
            intent.putExtra("status", initialStatus);
            intent.putExtra("type", 0);
            intent.putExtra("reward", reward);
            setResult(128, intent);

            finish();
            return;
        }
        // Either config may be null; initView falls back to a timestamp session key when appConfig
        // is missing.
        adConfig = bundle.getParcelable("ad_config");
        appConfig = bundle.getParcelable("app_config");

        setContentView(MResource.getIdByName(PushAppActivity.this, "R.layout.leto_activity_push_ad"));
        initView();
    }

    TextView titleView;
    TextView appNameView;
    TextView downloadButton;
    TextView tipView;
    ImageView iconView;
    ImageView closeView;
    FrameLayout downloadLayout;
    View middleSepView, dialogContainer;
    ProgressBar progressBar;
    FrameLayout extraContainer;
    /**
     * Recreated by every initView call and released by destroyAds.
     */
    private ApiContainer apiContainer;
    private FeedAd feedAd;
    AdConfig adConfig;
    AppConfig appConfig;
    /**
     * Sent with every report: the client key from appConfig, or the current time in milliseconds
     * when there is no config.
     */
    String sessionKey;
    String appId;
    /**
     * Never assigned in this class, so reports carry its default of 0.
     */
    int reportChannel;
    /**
     * Coin amount fetched from PushAppManager in initView; it is shown in the titles and returned
     * to the caller.
     */
    private int reward;

    /**
     * Binds the views, builds the click and progress listeners, then derives the starting stage
     * from the install and file state. It runs from onCreate and again on each configuration
     * change, so every call replaces the listeners and the ApiContainer.
     */
    public void initView() {
        if (appConfig == null) {
            sessionKey = String.valueOf(System.currentTimeMillis());
        } else {
            sessionKey = appConfig.mClientKey;
            appId = appConfig.getAppId();
        }

        reward = PushAppManager.getInstance().getPushAppReward();
        extraContainer = findViewById(MResource.getIdByName(this, "R.id.leto_extra_container"));
        titleView = findViewById(MResource.getIdByName(this, "R.id.leto_title"));
        closeView = findViewById(MResource.getIdByName(this, "R.id.leto_close"));
        tipView = findViewById(MResource.getIdByName(this, "R.id.leto_tip"));
        appNameView = findViewById(MResource.getIdByName(this, "R.id.leto_name"));
        iconView = findViewById(MResource.getIdByName(this, "R.id.leto_icon"));
        progressBar = findViewById(MResource.getIdByName(this, "R.id.leto_progressBar"));
        downloadButton = findViewById(MResource.getIdByName(this, "R.id.leto_btn_download"));
        downloadLayout = findViewById(MResource.getIdByName(this, "R.id.leto_donwloadLayout"));
        middleSepView = findViewById(MResource.getIdByName(this, "R.id.leto_middle_sep"));
        dialogContainer = findViewById(MResource.getIdByName(this, "R.id.leto_dialog_container"));

        //取消提交
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // result is 1 only once coins were granted (status 5); in every other stage the
                // caller still learns which stage was reached.
                Intent intent = new Intent();
                intent.putExtra("result", status == 5 ? 1 : 0);
                intent.putExtra("status", status);
                intent.putExtra("type", 0);
                intent.putExtra("reward", reward);
                setResult(128, intent);
                finish();
            }
        });

        // extraContainer is handed over so a loaded feed ad can be hosted; the ad id comes back
        // through onApiSuccess.
        apiContainer = new ApiContainer(this, null, extraContainer);
        apiContainer.loadFeedAd(this);

        GlideUtil.loadRoundedCorner(this, pushAd.app_icon, iconView, 18);
        appNameView.setText(pushAd.app_name);

        // The five seconds promised here match the 5 * 1000 ms check in onResume.
        titleView.setText(Html.fromHtml("打开试玩<font color='#F77A30'>5</font>秒钟，领取<font color='#F77A30'>" + reward + "</font>金币"));
        progressBar.setVisibility(View.GONE);

        // Single handler for the download area that dispatches on the current status; the progress
        // and abort callbacks re-attach it after a download.
        downloadClickListener = new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Open stage: launches through the deeplink when one exists, otherwise by package
                // name. It then records openTime so onResume can time the trial.
                if (status == 3) {
                    if (!TextUtils.isEmpty(pushAd.deeplink_url)) {
                        try {
                            Uri uri = Uri.parse(pushAd.deeplink_url);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.s(PushAppActivity.this, "看来你没有安装对应app");

                            Intent intent = new Intent();
                            intent.putExtra("result", status == 5 ? 1 : 0);
                            intent.putExtra("status", status);
                            intent.putExtra("type", 0);
                            intent.putExtra("reward", reward);
                            setResult(128, intent);
                            finish();
                        }
                    } else {
                        BaseAppUtil.openAppByPackageName(PushAppActivity.this, pushAd.packagename);
                    }
                    // Runs even after the failure branch above and after openAppByPackageName,
                    // whose outcome is not checked.
                    returnedFromApp = true;
                    openTime = System.currentTimeMillis();

                    IntegralWallInfo info = new IntegralWallInfo(pushAd.app_name, pushAd.packagename, installType);
                    info.setAppId(pushAd.app_id);
                    PushAppReportManager.sendOpenApp(PushAppActivity.this, sessionKey, appId, reportChannel, info);

                } else if (status == 2) {
                    returnedFromApp = false;
                    // Acts only while the APK is still at its final path; otherwise the click does
                    // nothing.
                    if (new File(apkPath).exists()) {
                        setStatus(2);

                        downloadButton.setText("安装");
                        // From API 26 an install needs the unknown-sources permission. The
                        // settings screen is opened with installRequestCode, and onActivityResult
                        // resumes the install on RESULT_OK.
                        if (Build.VERSION.SDK_INT >= 26 && !BaseAppUtil.isHasInstallPermissionWithO(PushAppActivity.this)) {
                            ToastUtil.s(PushAppActivity.this, "请开启安装应用权限");
                            BaseAppUtil.startInstallPermissionSettingActivity(PushAppActivity.this, installRequestCode);
                            return true;
                        }

                        BaseAppUtil.installApk(PushAppActivity.this, new File(apkPath));
                        // Watches for the package being added, so a finished install moves the
                        // flow to the open stage.
                        listenerInstall(pushAd.packagename);
                    }
                } else if (status == 4) {
                    MGCApiUtil.addCoin(PushAppActivity.this, "", reward, "", 42,
                            new HttpCallbackDecode<AddCoinResultBean>(PushAppActivity.this, null) {
                                @Override
                                public void onDataSuccess(AddCoinResultBean data) {
                                    handleAddCoinResult(data);
                                }

                                public void handleAddCoinResult(AddCoinResultBean result) {
                                    downloadButton.setText("确定");
                                    status = 5;
                                    coinAdded = true;
                                    EventBus.getDefault().post(new DataRefreshEvent());

                                    // A failure to record the app locally is swallowed, so the
                                    // granted state set above still stands.
                                    try {
                                        PushAppManager.getInstance().savePushApp(PushAppActivity.this, pushAd.packagename);
                                    } catch (Throwable e) {
                                    }
                                }

                                @Override
                                public void onFailure(String errCode, String errMsg) {
                                    super.onFailure(errCode, errMsg);
                                }
                            });
                } else if (status == 5) {
                    // Success exit with result 1; unlike the other exits it sends no "type" extra.
                    Intent intent = new Intent();
                    intent.putExtra("result", 1);
                    intent.putExtra("status", status);
                    intent.putExtra("reward", reward);
                    setResult(128, intent);

                    finish();
                } else if (status == 1) {
                    returnedFromApp = false;
                    if (NetUtil.isNetWorkConneted(PushAppActivity.this)) {
                        // On a non-wifi connection a confirm dialog is shown, and the download
                        // starts only from its right button.
                        if (!NetUtil.getNetworkType(PushAppActivity.this).equalsIgnoreCase("wifi")) {
                            final SimpleRewardDialog dialog = new SimpleRewardDialog(PushAppActivity.this);
                            dialog.setMessage("您现在处于非WIFI环境下，下载将消耗一定流量，是否继续？");
                            dialog.setLeftButton("取消", null);
                            dialog.setRightButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removing the click listener stops a second download from
                                    // starting while this one runs; completion or abort restores
                                    // it.
                                    progressBar.setVisibility(View.VISIBLE);
                                    downloadLayout.setOnClickListener(null);
                                    downloadApk(PushAppActivity.this, pushAd.app_download_url, progressListener);

                                    IntegralWallInfo info = new IntegralWallInfo(pushAd.app_name, pushAd.packagename, installType);
                                    info.setAppId(pushAd.app_id);
                                    PushAppReportManager.sendDownloadStart(PushAppActivity.this, sessionKey, appId, reportChannel, info);


                                }
                            });
                            dialog.setMessageTextColor("#666666");
                            dialog.setMessageTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            dialog.setLeftButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            dialog.setRightButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            dialog.setLeftButtonTextColor("#999999");
                            dialog.setRightButtonTextColor("#FF9500");
                            dialog.show();
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                            downloadLayout.setOnClickListener(null);
                            downloadApk(PushAppActivity.this, pushAd.app_download_url, progressListener);

                            IntegralWallInfo info = new IntegralWallInfo(pushAd.app_name, pushAd.packagename, installType);
                            info.setAppId(pushAd.app_id);
                            PushAppReportManager.sendDownloadStart(PushAppActivity.this, sessionKey, appId, reportChannel, info);
                        }
                    } else {
                        ToastUtil.s(PushAppActivity.this, "网络不通，请检查网络后重试.");
                    }

                }
                return true;
            }
        };

        // Called on OkHttp's callback thread, so each update is posted to the main looper before
        // any view is touched.
        progressListener = new IProgressListener() {
            @Override
            public void onProgressUpdate(final long progress, final long downloaded, final long total) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LetoTrace.d(TAG, "progress: " + progress);
                        try {
                            // progress is a whole percentage from 0 to 100, as computed in
                            // downloadApk.
                            progressBar.setProgress((int) (progress));
                            downloadButton.setText("正在下载(" + progress + "%)");

                            // Completion: the temp file is renamed to apkPath so that a partial
                            // file never sits at the path initView checks when choosing status 2.
                            if (progress == 100) {
                                // 移动到正确目录
                                FileUtil.renameFile(apkTempPath, apkPath);
                                IntegralWallInfo info = new IntegralWallInfo(pushAd.app_name, pushAd.packagename, installType);
                                info.setAppId(pushAd.app_id);
                                PushAppReportManager.sendDownloadSucceed(PushAppActivity.this, sessionKey, appId, reportChannel, info);

                                downloadLayout.setOnClickListener(downloadClickListener);
                                // If the rename did not produce the file, the status stays 1 and
                                // the label keeps its last progress text, but taps work again.
                                if (new File(apkPath).exists()) {
                                    status = 2;
                                    setStatus(status);

                                    downloadButton.setText("安装");

                                    // Same permission gate as in the click listener; the install
                                    // then continues from onActivityResult.
                                    if (Build.VERSION.SDK_INT >= 26 && !BaseAppUtil.isHasInstallPermissionWithO(PushAppActivity.this)) {
                                        ToastUtil.s(PushAppActivity.this, "请开启安装应用权限");
                                        BaseAppUtil.startInstallPermissionSettingActivity(PushAppActivity.this, installRequestCode);
                                        return;
                                    }

                                    BaseAppUtil.installApk(PushAppActivity.this, new File(apkPath));
                                    listenerInstall(pushAd.packagename);
                                }
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
            }

            // Resets the bar and shows a retry label. The status stays 1, so the next tap starts a
            // fresh download.
            @Override
            public void abort() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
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
                    }
                });


            }
        };

        downloadLayout.setOnClickListener(downloadClickListener);

        // Both paths are derived from the download URL, so the same offer finds the same files
        // across launches.
        apkPath = FileConfig.getApkFilePath(this, pushAd.app_download_url);
        apkTempPath = FileConfig.getApkFileTempPath(this, pushAd.app_download_url);

        // Picks the starting stage: an installed app gives open (3, type 2), an APK already on
        // disk gives install (2, type 1), and anything else gives download (1, type 0).
        if (BaseAppUtil.isInstallApp(this, pushAd.packagename)) {
            initialStatus = 3;
            installType = 2;
        } else if (new File(apkPath) != null && new File(apkPath).exists() && !BaseAppUtil.isInstallApp(this, pushAd.packagename)) {
            initialStatus = 2;
            installType = 1;
        } else {
            initialStatus = 1;
            installType = 0;
        }
        status = initialStatus;
        setStatus(status);

        // The ad area and its separator are shown only when AdPreloader has a feed configured.
        if (AdPreloader.getInstance(this).isFeedConfigured()) {
            middleSepView.setVisibility(View.VISIBLE);
            extraContainer.setVisibility(View.VISIBLE);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Landscape is judged from raw pixel sizes. The dialog and the ad container are then
            // both sized to the ad width plus a 6dp margin; for example, if dip2px gives 12 px, a
            // 600 px ad gives 612 px.
            boolean isLandscape = dm.widthPixels > dm.heightPixels;
            if (isLandscape) {
                Point pixelSize = AdPreloader.getInstance(this).getAdPixelSize();
                int margin = DensityUtil.dip2px(this, 6);
                ViewGroup.LayoutParams lp = dialogContainer.getLayoutParams();
                lp.width = pixelSize.x + margin;
                dialogContainer.setLayoutParams(lp);

                lp = extraContainer.getLayoutParams();
                lp.width = pixelSize.x + margin;
                extraContainer.setLayoutParams(lp);
            }
        } else {
            middleSepView.setVisibility(View.GONE);
            extraContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pushAd == null) {
            return;
        }

    }

    boolean coinAdded;

    /**
     * Runs when the user comes back from the promoted app, the installer or the settings screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        LetoTrace.d(TAG, "onResume");
        if (pushAd == null) {
            return;
        }

        // Trial check against openTime: returning 3.2 s after launch keeps status 3 and shows a
        // toast, while returning after 6 s moves to 4 and shows the reward title.
        if (returnedFromApp) {
            if (status == 3) {
                if (System.currentTimeMillis() - openTime < 5 * 1000) { // 不足规定时间
                    status = 3;
                    ToastUtil.showLong(PushAppActivity.this, "试用时间不够");
                } else {
                    status = 4;
                    titleView.setText(Html.fromHtml("恭喜获得<font color='#F77A30'>" + reward + "</font>金币"));
                }
                setStatus(status);
            }
        } else if (status < 3 && BaseAppUtil.isInstallApp(this, pushAd.packagename)) {
            status = 3;
            setStatus(status);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LetoTrace.d(TAG, "onStart");

    }

    /**
     * Unregistering here stops the dynamically registered receiver from outliving the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LetoTrace.d(TAG, "onDestroy");

        if (progressListener != null) {
            progressListener = null;
        }

        unregisterInstallReceiver();

        pushAd = null;

        destroyAds();
    }

    /**
     * The feed ad is removed through the container before the container itself is destroyed. Both
     * fields are nulled, so a second call does nothing.
     */
    private void destroyAds() {
        if (feedAd != null && apiContainer != null) {
            apiContainer.destroyFeedAd(this, feedAd.getAdId());
            feedAd.destroy();
            feedAd = null;
        }

        if (apiContainer != null) {
            apiContainer.destroy();
            apiContainer = null;
        }
    }

    /**
     * Changes only the button label; callers set the status field themselves. There is no case for
     * 5, so its label is written directly by the callers.
     */
    public void setStatus(int status) {
        switch (status) {
            case 1:
                downloadButton.setText("立即下载");
                break;
            case 2:
                downloadButton.setText("安装");

                break;
            case 4:
                downloadButton.setText("领取");
                break;
            case 3:
                downloadButton.setText("打开");
                break;
        }
    }

    IProgressListener progressListener;
    /**
     * At most one receiver is kept, because listenerInstall unregisters any earlier one first.
     */
    BroadcastReceiver installReceiver;
    /**
     * True once this screen has launched the promoted app; only then does onResume apply the
     * five-second trial check.
     */
    boolean returnedFromApp = false;
    /**
     * Stage derived in initView; when onCreate finishes without a bean it is reported at its
     * default of 1.
     */
    private int initialStatus = 1;

    String apkPath;
    /**
     * The download is written here and renamed to apkPath only when progress reaches 100.
     */
    String apkTempPath;
    View.OnClickListener downloadClickListener;

    /**
     * Deletes any stale temp file, then downloads asynchronously into apkTempPath and reports
     * whole percentages. Any failure ends in listener.abort(). The rename to apkPath is left to
     * the listener.
     */
    public void downloadApk(Context context, String url, final IProgressListener listener) {
        downloading = true;

        //存在临时文件 先删除
        if (new File(apkTempPath).exists()) {
            new File(apkTempPath).delete();
        }
        try {
            Map<String, String> downloadHeaders = OkHttpUtil.parseJsonToMap(null);
            Headers headers = Headers.of(downloadHeaders);
            Request request = new Request.Builder().headers(headers).url(url).build();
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
                    // 成功
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        InputStream is = null;
                        byte[] buf = new byte[4096];
                        int len = 0;
                        FileOutputStream fos = null;

                        try {
                            File appFile = new File(apkTempPath);
                            is = response.body().byteStream();
                            fos = new FileOutputStream(appFile);
                            // contentLength is -1 when the server sends no length; in that case
                            // the loop below sends no updates.
                            long total = response.body().contentLength();
                            long downloaded = 0;
                            int progress = 0;
                            while ((len = is.read(buf)) >= 0) {
                                fos.write(buf, 0, len);

                                downloaded += len;
                                // For example, 1,048,576 of 4,194,304 bytes gives 25. Several
                                // chunks can round to the same value, so the listener may see
                                // repeated percentages.
                                progress = (int) (1.0f * downloaded / total * 100);

                                if (listener != null && total > 0) {
                                    listener.onProgressUpdate(progress, downloaded, total);
                                }
                            }
                            fos.flush();
                            // With an unknown length, a single 100 update after the stream ends
                            // still triggers the completion path.
                            if (listener != null && total <= 0) {
                                listener.onProgressUpdate(100, downloaded, downloaded);
                            }
                        } catch (IOException e) {
                            if (listener != null) {
                                listener.abort();
                            }
                        } finally {
                            // Runs on both success and IO failure; the streams are closed here
                            // whichever way the copy ended.
                            downloading = false;
                            IOUtil.closeAll(is, fos);
                        }
                    } else {
                        if (listener != null) {
                            listener.abort();
                        }
                    }
                }
            });


        } catch (Exception e) {
            downloading = false;
            ThrowableExtension.printStackTrace(e);
            if (listener != null) {
                listener.abort();
            }
        }
    }

    boolean downloading = false;

    /**
     * Unregistering a receiver that is no longer registered throws, so that case is caught and
     * logged, and the field is cleared either way.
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
     * Listens for PACKAGE_ADDED and PACKAGE_REPLACED with the package scheme; the scheme-specific
     * part of the data URI is the package name. On a match it reports the install, opens the app,
     * records openTime and sets status 3, so onResume times the trial.
     */
    public void listenerInstall(final String packageName) {
        unregisterInstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addDataScheme("package");

        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LetoTrace.d(TAG, "recv: install");
                String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                if (pkg == null || !pkg.equals(packageName)) {
                    return;
                }
                try {
                    // installReceiver is not cleared here, so a later unregisterInstallReceiver
                    // reaches its catch and logs.
                    unregisterReceiver(installReceiver);
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    IntegralWallInfo info = new IntegralWallInfo(pushAd.app_name, pushAd.packagename, installType);
                    info.setAppId(pushAd.app_id);
                    PushAppReportManager.sendInstallSucceed(PushAppActivity.this, sessionKey, appId, reportChannel, info);


                    returnedFromApp = true;
                    openTime = System.currentTimeMillis();
                    BaseAppUtil.openAppByPackageName(PushAppActivity.this, packageName);
                    PushAppReportManager.sendOpenApp(PushAppActivity.this, sessionKey, appId, reportChannel, info);

                    status = 3;
                    setStatus(status);

                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };
        try {
            registerReceiver(installReceiver, filter);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Request code for the install-permission settings screen; it differs from the 128 that start
     * uses.
     */
    int installRequestCode = 9;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes an install that was held up waiting for the unknown-sources permission, but only
        // if the APK is still on disk.
        if (requestCode == installRequestCode && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(apkPath)) {
                File f = new File(apkPath);
                if (f != null && f.exists()) {
                    BaseAppUtil.installApk(PushAppActivity.this, f);
                    listenerInstall(pushAd.packagename);
                }
            }
        }
    }

    /**
     * Time in milliseconds when the promoted app was launched; onResume subtracts it from the
     * current time.
     */
    long openTime;

    /**
     * Does not call super, so Back does nothing; the screen closes only through the close button
     * or a result path.
     */
    @Override
    public void onBackPressed() {
        LetoTrace.d(TAG, "onBackPressed ");
    }

    /**
     * For LOAD_FEED_AD the result is the ad id. The ad view is detached from any previous parent
     * first, because addView rejects a view that already has one; it is then added at full width.
     */
    @Override
    public void onApiSuccess(ApiContainer.ApiName name, Object result) {
        if (name == ApiContainer.ApiName.LOAD_FEED_AD) {
            int adId = (int) result;
            feedAd = apiContainer.getFeedAd(adId);
            if (feedAd != null) {
                FeedAdView adView = feedAd.getView();
                if (adView != null) {
                    adView.removeFromSuperview();

                    extraContainer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }

        }
    }

    /**
     * On failure the ad container simply stays empty.
     */
    @Override
    public void onApiFailed(ApiContainer.ApiName name, Object error, boolean timeout) {

    }
}
