/*
 * Plays a rewarded video ad full-screen and, depending on the ad's action type, shows either a
 * landing page in a WebView or a download, install and open flow for the advertised app. start()
 * packs the ad bean, both configs and the platform id into an Intent. onCreate reads them back and
 * calls initView, which binds views, picks the starting status from whether the app is installed
 * or its APK is on disk, and then calls initWebView to load the page and start the video. A
 * CountDownTimer and a Timer feed a main-thread Handler that updates the countdown label and
 * reveals the close label, and closing returns a result Intent with result, status, type, reward
 * and rewardStatus keys. OkHttp download progress is posted back to the main thread, where it
 * renames the temp file and starts the install, and a broadcast receiver moves the status to open
 * once the package appears.
 */
package com.galrenex.leto.game.base.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.galrenex.leto.game.base.api.be.AdDotManager;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.bean.IntegralWallInfo;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.config.FileConfig;
import com.galrenex.leto.game.base.dialog.TMRewardDialog;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.listener.IProgressListener;
import com.galrenex.leto.game.base.statistic.IntegralTaskReportManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.FileUtil;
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
import java.lang.reflect.Field;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class TMRewardedVideoActivity extends AppCompatActivity {
    public static final String TAG = TMRewardedVideoActivity.class.getSimpleName();

    /**
     * Install state sent in each IntegralWallInfo report: 0 when neither installed nor downloaded,
     * 1 when the APK is on disk, 2 when the package is installed; assigned only in initView.
     */
    int installState = 0;
    /**
     * Status found when the screen was set up (1, 2 or 3, as in setStatus). It is returned as the
     * "status" extra, and the close logic checks it for 3, which means the app was installed at
     * start.
     */
    private int actionStatus = 1;
    /**
     * Current step of the action button. It starts equal to actionStatus, becomes 2 after a
     * download, 3 after the install receiver fires, and 4 in onResume when the user returns from
     * the opened app after 5 seconds or more. The download click listener branches on it.
     */
    int rewardStatus = 1;

    MgcAdBean adBean;

    //是否正在下载
    boolean downloading = false;
    boolean videoStarted = false;

    //广告位广告点击上报是否执行
    boolean clickReported = false;

    //是否已打开应用
    boolean appOpened;

    /**
     * Request code passed to the install-permission settings screen; onActivityResult matches it
     * to resume the install.
     */
    int installPermissionRequestCode = 9;

    /**
     * Passed as-is into every IntegralTaskReportManager call in this class.
     */
    int integralType;

    /**
     * Set to 1 when playback is started and to 3 when the player reports completion.
     */
    int videoStatus = 1;

    /**
     * Both paths are derived from the ad's download URL by FileConfig. The download writes to the
     * temp path and renames it to apkPath once progress reaches 100, so apkPath exists only for a
     * complete file.
     */
    String apkPath, tempApkPath;
    /**
     * Reset to 0 in initWebView and incremented once per completion callback.
     */
    long completionCount = 0;


    /**
     * Despite the name, this is also set by pausePlay and startPlay. When true, onPrepared skips
     * starting the timers, and the seek-complete listener resumes playback and restarts them.
     */
    boolean pausedByUser = false;

    /**
     * Set by player completion or by the countdown finishing (message 10083). The close label does
     * nothing until this is true.
     */
    private boolean videoFinished = false;


    /**
     * Milliseconds of playback left. It is updated on every countdown tick, recomputed when the
     * user taps to pause, and used by message 10082 to find where to seek on resume.
     */
    long remainTime;
    /**
     * Milliseconds. It starts as the ad's declared duration in seconds times 1000, and onPrepared
     * replaces it with the player's own duration.
     */
    long videoDuration;
    CountDownTimer countDownTimer;
    /**
     * onResume calls startPlay only once the player has been prepared at least once.
     */
    boolean videoPrepared = false;
    private CheckBox voiceCheckBox;
    private TextView appNameView, appDescView;

    /**
     * Posts message 10081 once a second. A cancelled java.util.Timer cannot be rescheduled, so
     * each restart creates a new instance.
     */
    private Timer progressTimer = null;

    //是否已弹出领取奖励窗口
    private boolean rewardDialogShown = false;
    /**
     * Random amount from randomRewardCoins, drawn in initView. It is returned as "reward" only
     * when the ad was clicked.
     */
    private int rewardCoins;
    WebView webView;

    LinearLayout downloadContainer;
    FrameLayout downloadLayout;
    VideoView videoView;
    /**
     * Created without a Looper on the activity's thread, so Timer and CountDownTimer posts are
     * handled on the main thread, where views can be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent every second by progressTimer. It changes nothing until videoFinished is
                // true; then it shows the close label and stops the timer that sends it.
                case 10081:
                    if (videoView != null) {
                        LetoTrace.d("videoView", "VIDEO_MSG   duration： " + videoView.getCurrentPosition());
                        long videoFullDuration = videoDuration;
                        if (videoFinished) {
                            if (closeText != null) {
                                closeText.setVisibility(View.VISIBLE);
                                closeText.setText("关闭");
                            }

                            if (progressTimer != null) {
                                progressTimer.cancel();
                            }
                        }
                    }
                    break;
                // Posted by startPlay 10 ms after a resume. With no time left it restarts from the
                // beginning; otherwise it seeks to the elapsed position, and the seek-complete
                // listener resumes playback because startPlay set pausedByUser.
                case 10082:
                    if (videoView != null) {
                        LetoTrace.d("videoView", "seekTo " + remainTime + "###############");
                        if (remainTime == 0) {
                            videoView.seekTo(0);
                            videoView.start();
                            videoStarted = true;
                        } else {
                            videoView.setBackground(null);
                            // Despite the name, this is the elapsed position in milliseconds, e.g.
                            // 30000 - 12000 = 18000. It is clamped to 0 in case remainTime exceeds
                            // the duration.
                            int seconds = (int) videoDuration - (int) remainTime;
                            if (seconds < 0) seconds = 0;
                            videoView.seekTo(seconds);
                        }
                    }
                    break;
                // Sent when the countdown finishes: shows the close label, marks the video
                // finished and stops the progress timer.
                case 10083:
                    if (closeText != null) {
                        closeText.setVisibility(View.VISIBLE);
                        closeText.setText("关闭");
                        videoFinished = true;
                    }

                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }
                    break;
                // Sent on each countdown tick with the whole seconds left, shown as e.g. "12s".
                case 10084:
                    final int time = (int) msg.obj;
                    if (closeText != null) {
                        closeText.setVisibility(View.VISIBLE);
                        closeText.setText(time + "s");
                    }

                    break;
            }
        }
    };


    /**
     * Taken from appConfig in initView; clientKey falls back to the current time in milliseconds
     * when there is no app config.
     */
    String appId;
    String clientKey;
    int adPlatformId;
    private TextView closeText;
    private TextView actionButton;
    private ImageView appIconView;

    /**
     * Time the advertised app was last opened from the button; onResume compares it with the
     * current time against a 5000 ms window.
     */
    long lastOpenTime;

    AdConfig adConfig;
    AppConfig appConfig;

    /**
     * Detached from downloadLayout while a download runs, so taps are ignored, and re-attached on
     * completion or abort.
     */
    View.OnClickListener downloadClickListener;
    IProgressListener progressListener;

    /**
     * 应用安装监听器
     */
    BroadcastReceiver installReceiver;
    ProgressBar downloadProgress;

    View openLeftView, openRightView;
    View downloadView, installView, openView, getRewardView, downloadRightView, installLeftView, installRightView, getRewardLeftView;

    /**
     * The context is cast to Activity, so it must be one. The four extras use the keys that
     * onCreate reads back, and 112 is both the request code here and the result code this activity
     * sets.
     */
    @Keep
    public static void start(Context context, AdConfig adConfig, MgcAdBean adBean, AppConfig appConfig, int adPlatformId){
        Intent intent = new Intent(context, TMRewardedVideoActivity.class);
        intent.putExtra("mgc_ad_bean", adBean);
        intent.putExtra("ad_config", adConfig);
        intent.putExtra("app_config", appConfig);
        intent.putExtra("ad_platform_id", adPlatformId);
        ((Activity) context).startActivityForResult(intent, 112);
    }

    /**
     * Stores the same four values under the same keys that start() puts in the launch Intent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putSerializable("mgc_ad_bean", adBean);
        outState.putParcelable("ad_config", adConfig);
        outState.putParcelable("app_config", appConfig);
        outState.putInt("ad_platform_id", adPlatformId);
    }

    /**
     * Re-inflates the layout and reruns initView. That draws a new reward amount, re-evaluates the
     * install status, sends the show and click reports again and restarts the video through
     * initWebView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(MResource.getIdByName(this, "R.layout.leto_activity_tm_rewarded_video"));
        initView();
    }

    /**
     * Extras must be present. Without an ad bean the activity finishes at once; the orientation
     * check below dereferences the app config, so the caller must pass one.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LetoTrace.d(TAG, "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarColor(this, ColorUtil.parseColor("#ffffff"));
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle bundle = getIntent().getExtras();
        adBean = (MgcAdBean) bundle.getSerializable("mgc_ad_bean");
        if (adBean == null) {
            LetoTrace.d(TAG, "force to finish");
            // Early-exit result: result 0, the default status 1, type 0, and reward 0, since
            // rewardCoins is only drawn later in initView.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", 0);
            returnIntent.putExtra("status", actionStatus);
            returnIntent.putExtra("type", 0);
            returnIntent.putExtra("reward", rewardCoins);
            setResult(112, returnIntent);
            finish();
            return;
        }
        adConfig = bundle.getParcelable("ad_config");
        appConfig = bundle.getParcelable("app_config");
        adPlatformId = bundle.getInt("ad_platform_id");
        // Any value other than "portrait" gives a fixed landscape orientation.
        if (appConfig.getRequestedOrientation().equals("portrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The layout id is looked up by name through MResource rather than a generated R constant.
        setContentView(MResource.getIdByName(this, "R.layout.leto_activity_tm_rewarded_video"));
        initView();
    }

    /**
     * 配置webView
     */
    private void initWebSettings() {
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        webView.getSettings().setGeolocationEnabled(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

        webView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        webView.setHorizontalScrollBarEnabled(false); //水平不显示滚动条
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setSavePassword(false);


        // 移除系统默认注入的JS接口
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable tr) {
            ThrowableExtension.printStackTrace(tr);
        }


        // Setting any WebViewClient, even one whose overrides only call super, makes links
        // navigate inside this WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


        });
    }


    /**
     * Runs on create and on every configuration change. Order matters: the configs must be set
     * before the reward is drawn, views must be bound before listeners and status are set, and
     * initWebView comes last because it uses the bound views.
     */
    public void initView() {
        if (appConfig == null) {
            clientKey = String.valueOf(System.currentTimeMillis());
        } else {
            clientKey = appConfig.mClientKey;
            appId = appConfig.getAppId();
        }
        // randomRewardCoins reads adConfig, so it must already be non-null here.
        this.rewardCoins = randomRewardCoins();//生成奖励金币
        webView = findViewById(MResource.getIdByName(this, "R.id.leto_webview"));

        downloadContainer = findViewById(MResource.getIdByName(this, "R.id.leto_tmDownloadView"));

        videoView = findViewById(MResource.getIdByName(this, "R.id.leto_videoView"));
        closeText = findViewById(MResource.getIdByName(this, "R.id.leto_tv_time"));
        voiceCheckBox = findViewById(MResource.getIdByName(this, "R.id.leto_cb_voice"));

        appIconView = findViewById(MResource.getIdByName(this, "R.id.leto_app_icon"));
        appNameView = findViewById(MResource.getIdByName(this, "R.id.leto_app_name"));
        appDescView = findViewById(MResource.getIdByName(this, "R.id.leto_app_desc"));
        downloadLayout = (FrameLayout) findViewById(MResource.getIdByName(this, "R.id.leto_donwloadLayout"));
        actionButton = findViewById(MResource.getIdByName(this, "R.id.leto_btn_download"));
        downloadProgress = findViewById(MResource.getIdByName(this, "R.id.leto_progressBar"));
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


        // Taps do nothing until the video has finished. Non-download ads close with type 1 and no
        // reward. Download ads close with type 3 and the coins if the user clicked the download
        // area; otherwise a reward dialog may be offered first.
        closeText.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (videoFinished) {
                    //不为下载，直接finish
                    if (adBean.adActionType != 2) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", 1);
                        returnIntent.putExtra("status", actionStatus);
                        returnIntent.putExtra("type", 1);
                        returnIntent.putExtra("reward", 0);
                        returnIntent.putExtra("rewardStatus", rewardStatus);
                        setResult(112, returnIntent);
                        finish();
                    } else {
                        // A download in progress means the user already tapped the download area,
                        // so the result can carry the reward at once.
                        if (downloading) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("result", 1);
                            returnIntent.putExtra("status", actionStatus);
                            returnIntent.putExtra("type", adClicked ? 3 : 1);
                            returnIntent.putExtra("reward", adClicked ? rewardCoins : 0);
                            returnIntent.putExtra("rewardStatus", rewardStatus);
                            setResult(112, returnIntent);
                            finish();
                        } else {
                            if (rewardDialogShown) {//弹了领取奖励窗口，直接关闭
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("result", 1);
                                returnIntent.putExtra("status", actionStatus);
                                returnIntent.putExtra("type", adClicked ? 3 : 1);
                                returnIntent.putExtra("reward", adClicked ? rewardCoins : 0);
                                returnIntent.putExtra("rewardStatus", rewardStatus);
                                setResult(112, returnIntent);
                                finish();
                            } else {
                                // The app was already installed when the screen opened.
                                if (actionStatus == 3) {
                                    if (adClicked) {//点击了下载，直接返回
                                        Intent returnIntent = new Intent();
                                        returnIntent.putExtra("result", 1);
                                        returnIntent.putExtra("status", actionStatus);
                                        returnIntent.putExtra("type", adClicked ? 3 : 1);
                                        returnIntent.putExtra("reward", adClicked ? rewardCoins : 0);
                                        returnIntent.putExtra("rewardStatus", rewardStatus);
                                        setResult(112, returnIntent);
                                        finish();
                                    } else {//没点击下载直接关闭，弹领取奖励窗口
                                        // A random chance from the ad config decides whether to
                                        // offer the dialog before closing without a reward.
                                        if (shouldShowRewardDialog()) {
                                            new TMRewardDialog(TMRewardedVideoActivity.this, MResource.getIdByName(TMRewardedVideoActivity.this, "R.layout.leto_tm_reward_dialog"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (which == DialogInterface.BUTTON_NEGATIVE) {//直接关闭
                                                        Intent returnIntent = new Intent();
                                                        returnIntent.putExtra("result", 1);
                                                        returnIntent.putExtra("status", actionStatus);
                                                        returnIntent.putExtra("type", 1);
                                                        returnIntent.putExtra("reward", 0);
                                                        returnIntent.putExtra("rewardStatus", rewardStatus);
                                                        setResult(112, returnIntent);
                                                        finish();
                                                    } else if (which == DialogInterface.BUTTON_POSITIVE) {//去下载
                                                        // Simulates a tap on the download area, running
                                                        // downloadClickListener if it is attached.
                                                        downloadLayout.callOnClick();
                                                    }
                                                }
                                            }).show();
                                            // Set right after showing, so a later tap on close
                                            // takes the direct-finish branch above.
                                            rewardDialogShown = true;
                                        } else {
                                            Intent returnIntent = new Intent();
                                            returnIntent.putExtra("result", 1);
                                            returnIntent.putExtra("status", actionStatus);
                                            returnIntent.putExtra("type", 1);
                                            returnIntent.putExtra("reward", 0);
                                            returnIntent.putExtra("rewardStatus", rewardStatus);
                                            setResult(112, returnIntent);
                                            finish();
                                        }
                                    }
                                } else {//未安装状态下关闭，弹领取奖励窗口
                                    // The app was not installed at start, so the reward dialog may
                                    // be offered the same way as above.
                                    if (shouldShowRewardDialog()) {
                                        new TMRewardDialog(TMRewardedVideoActivity.this, MResource.getIdByName(TMRewardedVideoActivity.this, "R.layout.leto_tm_reward_dialog"), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_NEGATIVE) {//直接关闭
                                                    Intent returnIntent = new Intent();
                                                    returnIntent.putExtra("result", 1);
                                                    returnIntent.putExtra("status", actionStatus);
                                                    returnIntent.putExtra("type", 1);
                                                    returnIntent.putExtra("reward", 0);
                                                    returnIntent.putExtra("rewardStatus", rewardStatus);
                                                    setResult(112, returnIntent);
                                                    finish();
                                                } else if (which == DialogInterface.BUTTON_POSITIVE) {//去下载
                                                    downloadLayout.callOnClick();
                                                }
                                            }
                                        }).show();
                                        rewardDialogShown = true;
                                    } else {
                                        Intent returnIntent = new Intent();
                                        returnIntent.putExtra("result", 1);
                                        returnIntent.putExtra("status", actionStatus);
                                        returnIntent.putExtra("type", 1);
                                        returnIntent.putExtra("reward", 0);
                                        returnIntent.putExtra("rewardStatus", rewardStatus);
                                        setResult(112, returnIntent);
                                        finish();
                                    }
                                }

                            }
                        }
                    }
                }
                return true;
            }
        });


        //展示app_icon、appName、appDesc
        GlideUtil.loadRoundedCorner(this, adBean.adIcon, appIconView, 18);
        appNameView.setText(adBean.adSubtitle);
        appDescView.setText(adBean.adTitle);

        // The progress bar stays hidden until a download actually starts.
        downloadProgress.setVisibility(View.GONE);

        // Marks the ad as clicked and branches on rewardStatus: 3 opens the app, 2 installs the
        // APK already on disk, anything else starts a download. The click report is guarded by
        // clickReported so it is sent at most once.
        downloadClickListener = new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                adClicked = true;
                if(!clickReported){
                    AdManager.getInstance().reportTmVideoAdClick(TMRewardedVideoActivity.this);
                    clickReported = true;
                }
                // Records the open time so onResume can apply its 5-second rule, and reports the
                // app as active.
                if (rewardStatus == 3) {
                    BaseAppUtil.openAppByPackageName(TMRewardedVideoActivity.this, adBean.dappPkgName);
                    appOpened = true;
                    lastOpenTime = System.currentTimeMillis();

                    AdManager.getInstance().reportTmAdAppActive(TMRewardedVideoActivity.this);
                    IntegralWallInfo integralWallInfo = new IntegralWallInfo(adBean.dappName, adBean.dappPkgName, installState);
                    IntegralTaskReportManager.sendOpenApp(TMRewardedVideoActivity.this, clientKey, appId, integralType, integralWallInfo, adPlatformId);
                } else if (rewardStatus == 2) {
                    appOpened = false;
                    if (new File(apkPath).exists()) {
                        setStatus(2);
                        actionButton.setText("安装");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !BaseAppUtil.isHasInstallPermissionWithO(TMRewardedVideoActivity.this)) {
                            ToastUtil.s(TMRewardedVideoActivity.this, "请开启安装应用权限");
                            BaseAppUtil.startInstallPermissionSettingActivity(TMRewardedVideoActivity.this, installPermissionRequestCode);
                        } else {
                            BaseAppUtil.installApk(TMRewardedVideoActivity.this, new File(apkPath));
                            listenerInstall(adBean.dappPkgName);
                        }

                    }
                } else {
                    appOpened = false;
                    if (NetUtil.isNetWorkConneted(TMRewardedVideoActivity.this)) {
                        if (!NetUtil.getNetworkType(TMRewardedVideoActivity.this).equalsIgnoreCase("wifi")) {
                            final SimpleRewardDialog mdialog = new SimpleRewardDialog(TMRewardedVideoActivity.this);
                            mdialog.setMessage("您现在处于非WIFI环境下，下载将消耗一定流量，是否继续？");
                            mdialog.setLeftButton("取消", null);
                            mdialog.setRightButton("确定", new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click listener is removed before downloading so repeated
                                    // taps cannot start parallel downloads into the same temp
                                    // file.
                                    downloadProgress.setVisibility(View.VISIBLE);
                                    downloadLayout.setOnClickListener(null);
                                    downloadApk(TMRewardedVideoActivity.this, adBean.alternateClickUrl, progressListener);
                                    AdManager.getInstance().reportTmAdAppDownloadStart(TMRewardedVideoActivity.this);
                                    IntegralWallInfo integralWallInfo = new IntegralWallInfo(adBean.dappName, adBean.dappPkgName, installState);
                                    IntegralTaskReportManager.sendDownloadStart(TMRewardedVideoActivity.this, clientKey, appId, integralType, integralWallInfo, adPlatformId);
                                }
                            });
                            mdialog.setMessageTextColor("#666666");
                            mdialog.setMessageTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                            mdialog.setLeftButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                            mdialog.setRightButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                            mdialog.setLeftButtonTextColor("#999999");
                            mdialog.setRightButtonTextColor("#FF9500");
                            mdialog.show();
                        } else {
                            downloadProgress.setVisibility(View.VISIBLE);
                            downloadLayout.setOnClickListener(null);
                            downloadApk(TMRewardedVideoActivity.this, adBean.alternateClickUrl, progressListener);
                            AdManager.getInstance().reportTmAdAppDownloadStart(TMRewardedVideoActivity.this);
                            IntegralWallInfo integralWallInfo = new IntegralWallInfo(adBean.dappName, adBean.dappPkgName, installState);
                            IntegralTaskReportManager.sendDownloadStart(TMRewardedVideoActivity.this, clientKey, appId, integralType, integralWallInfo, adPlatformId);
                        }

                    } else {
                        ToastUtil.s(TMRewardedVideoActivity.this, "网络不通，请检查网络后重试.");
                    }
                }

                return true;
            }
        };

        // Callbacks arrive on the OkHttp worker thread, so each one is posted to the main looper
        // before touching views.
        progressListener = new IProgressListener() {
            @Override
            public void onProgressUpdate(final long progress, long downloadTotal, long totalSize) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LetoTrace.d(TAG, "progress: " + progress);
                        try {
                            downloadProgress.setProgress((int) progress);
                            actionButton.setText(progress + "%");
                            // 100 arrives once, either from the last chunk of a download with a
                            // known length or from the final call downloadApk makes when the
                            // length is unknown. The temp file is renamed before any existence
                            // check, so a rename failure skips the install step.
                            if (progress == 100) {
                                FileUtil.renameFile(tempApkPath, apkPath);
                                AdManager.getInstance().reportTmAdAppDownloadSucceed(TMRewardedVideoActivity.this, apkPath);
                                IntegralWallInfo integralWallInfo = new IntegralWallInfo(adBean.dappName, adBean.dappPkgName, installState);
                                IntegralTaskReportManager.sendDownloadSucceed(TMRewardedVideoActivity.this, clientKey, appId, integralType, integralWallInfo, adPlatformId);
                                downloadLayout.setOnClickListener(downloadClickListener);
                                if (new File(apkPath).exists()) {
                                    // The button moves to the install step as soon as the complete
                                    // file exists, and the install is started right away.
                                    rewardStatus = 2;
                                    setStatus(rewardStatus);
                                    actionButton.setText("安装");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !BaseAppUtil.isHasInstallPermissionWithO(TMRewardedVideoActivity.this)) {
                                        ToastUtil.s(TMRewardedVideoActivity.this, "请开启安装应用权限");
                                        BaseAppUtil.startInstallPermissionSettingActivity(TMRewardedVideoActivity.this, installPermissionRequestCode);
                                    } else {
                                        BaseAppUtil.installApk(TMRewardedVideoActivity.this, new File(apkPath));
                                        listenerInstall(adBean.dappPkgName);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

            }

            // Resets the bar, changes the label to a retry prompt and re-attaches the click
            // listener so a tap restarts the download.
            @Override
            public void abort() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        LetoTrace.d(TAG, "download abort....");
                        try {
                            downloadProgress.setProgress(0);
                            downloadProgress.setVisibility(View.GONE);
                            actionButton.setText("重新下载");
                            downloadLayout.setOnClickListener(downloadClickListener);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                    }
                });
            }
        };

        downloadLayout.setOnClickListener(downloadClickListener);

        // Both paths depend only on the download URL, so a finished APK from an earlier visit is
        // found again here.
        apkPath = FileConfig.getApkFilePath(this, adBean.alternateClickUrl);
        tempApkPath = FileConfig.getApkFileTempPath(this, adBean.alternateClickUrl);

        // Checked in priority order, for example: installed gives status 3 and state 2; otherwise
        // an APK on disk gives 2 and 1; otherwise 1 and 0.
        if (BaseAppUtil.isInstallApp(this, adBean.dappPkgName)) {//安装完成状态
            actionStatus = 3;
            installState = 2;
        } else if (new File(apkPath) != null && new File(apkPath).exists() && !BaseAppUtil.isInstallApp(this, adBean.dappPkgName)) {//下载完成状态
            actionStatus = 2;
            installState = 1;
        } else {//等待点击下载
            actionStatus = 1;
            installState = 0;
        }
        // The button step starts at the status found on screen setup.
        rewardStatus = actionStatus;
        setStatus(actionStatus);
        // The show report, a click report and the dot URL are sent on every initView call, and
        // clickReported is set so the download listener does not send the click again.
        AdManager.getInstance().reportTmVideoAdShow(this);
        AdManager.getInstance().reportTmVideoAdClick(this);
        clickReported = true;
        AdDotManager.showDot(adBean.mgcClickReportUrl, null);

        initWebView();
    }

    /**
     * True once the download area is tapped directly or through the dialog's positive button; it
     * decides whether the close result carries type 3 and the coins.
     */
    private boolean adClicked;

    /**
     * Download-mode ads (action type 2) show the native download panel; all others load the ad's
     * click URL in the WebView. Either way the video is then configured and started.
     */
    public void initWebView() {
        LetoTrace.d(TAG, "adBean = " + new Gson().toJson(adBean));
        if (adBean.adActionType == 2) {//下载模式
            webView.setVisibility(View.GONE);
            downloadContainer.setVisibility(View.VISIBLE);
        } else {
            initWebSettings();
            webView.setVisibility(View.VISIBLE);
            downloadContainer.setVisibility(View.GONE);
            webView.loadUrl(adBean.alternateClickUrl);
        }
        // A checked box means muted; the icon is swapped to match each change.
        voiceCheckBox.setButtonDrawable(MResource.getIdByName(this, "R.drawable.leto_voice_open"));
        voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setVolume(0f, videoView);
                    voiceCheckBox.setButtonDrawable(MResource.getIdByName(TMRewardedVideoActivity.this, "R.drawable.leto_voice_close"));
                } else {
                    setVolume(1f, videoView);
                    voiceCheckBox.setButtonDrawable(MResource.getIdByName(TMRewardedVideoActivity.this, "R.drawable.leto_voice_open"));
                }
            }
        });
        videoView.setVideoPath(adBean.video.videourl);
        // The declared duration is in seconds, e.g. 15 becomes 15000 ms; onPrepared replaces it
        // with the player's real value.
        videoDuration = adBean.video.duration * 1000L;
        if (adBean.video.ext != null) {
            if (!isDestroyed()) {
                if (!TextUtils.isEmpty(adBean.video.ext.preimgurl)) {
                    // The preview image is shown as the VideoView background until playback clears
                    // it; the end image is only preloaded here and shown later by startPlay.
                    GlideUtil.loadImageResource(this, adBean.video.ext.preimgurl, new IGlideLoadListener() {
                        @Override
                        public void onResourceReady(Drawable resource) {
                            videoView.setBackground(resource);
                        }
                    });
                }
                if (!TextUtils.isEmpty(adBean.video.ext.endimgurl)) {
                    GlideUtil.load(TMRewardedVideoActivity.this, adBean.video.ext.endimgurl);
                }
            }
        }
        // The timers start here only on a first, unpaused prepare, counting down from the player's
        // full duration. The seek, completion and buffering listeners are attached to this
        // MediaPlayer each time it is prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LetoTrace.d("videoView", "onPrepared ############### duration =" + mp.getDuration());
                videoPrepared = true;
                if (!pausedByUser) {
                    videoDuration = mp.getDuration();
                    remainTime = videoDuration;
                    videoView.setBackground(null);
                    progressTimer = new Timer();
                    progressTimer.schedule(new TimerTask() {
                        public void run() {
                            handler.sendEmptyMessage(10081);
                        }
                    }, 0, 1000);
                    startCountDownTime(remainTime);

                }

                // Only acts after a pause, when startPlay has set pausedByUser and posted the
                // seek. Remaining time is recomputed from the real position, e.g. 30000 - 18000 =
                // 12000 ms, and both timers are restarted.
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (pausedByUser) {
                            int currentPosition = mp.getCurrentPosition();
                            LetoTrace.d("videoView", "getCurrentPosition = " + currentPosition);
                            videoView.start();
                            videoStarted = true;
                            pausedByUser = false;
                            remainTime = videoDuration - currentPosition;
                            startCountDownTime(remainTime);
                            videoView.setBackground(null);
                            if (progressTimer != null) {
                                progressTimer.cancel();
                            }
                            progressTimer = new Timer();
                            progressTimer.schedule(new TimerTask() {
                                public void run() {
                                    handler.sendEmptyMessage(10081);
                                }

                            }, 0, 1000);
                        }
                    }
                });
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // onDestroy nulls adBean, so a completion that arrives after destruction
                        // is ignored.
                        if (adBean == null || adBean.video == null)
                            return;

                        completionCount++;
                        videoStatus = 3;

                        videoStarted = false;
                        pausedByUser = false;
                        videoFinished = true;
                    }
                });
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    }
                });
            }
        });
        // Only shows a toast for a few code pairs. Returning false lets VideoView carry on with
        // its default error handling.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int percent, int what) {
                if (percent == 100) {
                    ToastUtil.s(TMRewardedVideoActivity.this, "网络服务错误");
                } else if (percent == 1) {
                    if (what == MediaPlayer.MEDIA_ERROR_IO) {
                        ToastUtil.s(TMRewardedVideoActivity.this, "网络文件错误");
                    } else if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        ToastUtil.s(TMRewardedVideoActivity.this, "网络超时");
                    }

                }
                return false;
            }
        });

        // Tapping the video toggles pause. Pausing saves the time left, e.g. 30000 - 10000 = 20000
        // ms, and stops the countdown; resuming restarts the countdown from that value. The
        // progress timer is left running in both cases.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    LetoTrace.i("VideoView", "getCurrentPosition:" + videoView.getCurrentPosition());
                    remainTime = videoDuration - videoView.getCurrentPosition();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    pausedByUser = true;
                    videoView.pause();
                } else {
                    videoView.setBackground(null);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    startCountDownTime(remainTime);
                    videoView.start();
                    pausedByUser = false;
                }
            }
        });

        // Only logs buffering start and end; returning false leaves default handling in place.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == 701 || MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                    LetoTrace.d("videoView", "onInfo  = start ");
                }
                if (what == 702 || MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                    LetoTrace.d("videoView", "onInfo  = end ");
                }
                return false;
            }
        });
        completionCount = 0;
        videoStatus = 1;
        // A placeholder until onPrepared sets the real duration. VideoView starts playback once
        // preparation finishes, even though start() is called before that.
        remainTime = videoDuration;
        videoStarted = true;
        videoView.start();
    }

    /**
     * 通过反射取得VideoView内部的MediaPlayer并设置音量
     */
    public void setVolume(float volume, Object obj) {
        try {
            Class<?> volumeClass = Class.forName("android.widget.VideoView");
            Field volumeField = volumeClass.getDeclaredField("mMediaPlayer");
            volumeField.setAccessible(true);
            MediaPlayer mediaPlayer = (MediaPlayer) volumeField.get(obj);
            mediaPlayer.setVolume(volume, volume);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adBean == null) return;
        if (isPlaying()) {
            pausePlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LetoTrace.d(TAG, "onResume");
        if (adBean != null) {
            if (appOpened) {//打开应用后切换回来
                if (rewardStatus == 3) {//5秒内返回保持打开状态
                    if (System.currentTimeMillis() - lastOpenTime < 5000) {
                        rewardStatus = 3;
                    } else {
                        rewardStatus = 4;
                    }
                    setStatus(rewardStatus);
                }
            } else {
                if (BaseAppUtil.isInstallApp(this, adBean.dappPkgName)) {//安装完成
                    setStatus(rewardStatus);
                }
            }
        }

        // Before the first prepare the player starts itself, so startPlay is needed only for later
        // resumes.
        if (videoPrepared) startPlay();
    }

    /**
     * When not playing, it shows the end image as background, posts message 10082 to seek to the
     * saved position, and sets pausedByUser so the seek-complete listener resumes playback and
     * restarts the timers. It also reapplies the mute state, since the player may be new. When
     * already playing, it reloads the preview image as background.
     */
    public void startPlay() {
        if (videoView != null) {
            if (!videoView.isPlaying()) {
                if (adBean.video.ext != null) {
                    if (!isDestroyed()) {
                        GlideUtil.loadImageResource(TMRewardedVideoActivity.this, adBean.video.ext.endimgurl, new IGlideLoadListener() {
                            @Override
                            public void onResourceReady(Drawable resource) {
                                videoView.setBackground(resource);
                            }
                        });
                    }
                }
                handler.sendEmptyMessageDelayed(10082, 10);
                pausedByUser = true;
                if (voiceCheckBox != null) {
                    if (voiceCheckBox.isChecked()) {
                        setVolume(0f, videoView);
                        voiceCheckBox.setButtonDrawable(MResource.getIdByName(this, "R.drawable.leto_voice_close"));
                    } else {
                        setVolume(1f, videoView);
                        voiceCheckBox.setButtonDrawable(MResource.getIdByName(this, "R.drawable.leto_voice_open"));
                    }
                }
            } else {
                if (adBean != null && adBean.video != null && adBean.video.ext != null) {
                    if (!TextUtils.isEmpty(adBean.video.ext.endimgurl)) {
                        if (!isDestroyed()) {
                            GlideUtil.loadImageResource(TMRewardedVideoActivity.this, adBean.video.ext.preimgurl, new IGlideLoadListener() {
                                @Override
                                public void onResourceReady(Drawable resource) {
                                    if (videoView != null)
                                        videoView.setBackground(resource);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Non-positive times are ignored, and any running countdown is cancelled first so only one
     * ever runs. Ticks truncate to whole seconds, e.g. 11999 ms shows 11. On finish, remainTime
     * becomes 0 and message 10083 marks the video finished.
     */
    public void startCountDownTime(long time) {
        if (time <= 0) return;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainTime = millisUntilFinished;

                int seconds = (int) (millisUntilFinished / 1000);
                LetoTrace.d("count down", "======remainTime=====" + seconds);
                Message message = new Message();
                message.what = 10084;
                message.obj = seconds;
                handler.sendMessage(message);

            }

            @Override
            public void onFinish() {
                remainTime = 0;
                handler.sendEmptyMessageDelayed(10083, 0);
            }
        };
        countDownTimer.start();

    }

    /**
     * Acts only while playing; exceptions are swallowed. The progress timer is cancelled and
     * purged, so a new Timer must be created before it can run again.
     */
    public void pausePlay() {
        try {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                if (countDownTimer != null) countDownTimer.cancel();
                pausedByUser = true;
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer.purge();
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean isPlaying() {
        if (videoView != null) {
            return videoView.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LetoTrace.d(TAG, "onStart");
    }

    /**
     * Nulling adBean makes later player callbacks that check it return early; the install receiver
     * is unregistered so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LetoTrace.d(TAG, "onDestroy");
        progressListener = null;
        adBean = null;
        unregisterInstallReceiver();
    }

    /**
     * Unregistering can throw if the receiver already removed itself after a matching install, so
     * the error is caught and the field is cleared either way.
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
     * @param status 状态设置
     */
    public void setStatus(int status) {
        switch (status) {
            case 1:
                actionButton.setText("立即下载");
                break;
            case 2:
                actionButton.setText("安装");
                break;
            case 3:
                actionButton.setText("打开");
                break;
        }
    }


    /**
     * 下载apk到临时文件，并回调下载进度
     *
     * @param context
     * @param downLoadUrl 下载地址
     * @param listener    进度监听
     */
    public void downloadApk(final Context context, String downLoadUrl, final IProgressListener listener) {
        downloading = true;
        if (new File(tempApkPath).exists()) {
            new File(tempApkPath).delete();
        }
        try {
            Headers headers = Headers.of(OkHttpUtil.parseJsonToMap(null));
            Request request = new Request.Builder().headers(headers).url(downLoadUrl).build();
            OkHttpUtil.downLoadFile(request, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    if (listener != null) {
                        listener.abort();
                    }
                    // Cleared here and in the finally block below so the close logic stops
                    // treating the download as active.
                    downloading = false;
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response == null || response.body() == null || !response.isSuccessful()) {
                        if (listener != null) {
                            listener.abort();
                        }
                        return;
                    }
                    InputStream is = null;
                    byte[] buf = new byte[4096];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        File file = new File(tempApkPath);
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        long total = response.body().contentLength();
                        long current = 0;

                        while ((len = is.read(buf)) >= 0) {
                            fos.write(buf, 0, len);
                            current += len;
                            int progress = total > 0 ? (int) ((current * 1.0f / total) * 100) : 0;
                            if (listener != null) {
                                listener.onProgressUpdate(progress, current, total);
                            }
                        }
                        fos.flush();
                        if (total <= 0 && listener != null) {
                            listener.onProgressUpdate(100, current, current);
                        }
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.abort();
                        }
                    } finally {
                        downloading = false;
                        IOUtil.closeAll(is, fos);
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

    /**
     * 监听应用安装完成
     *
     * @param packageName 包名
     */
    public void listenerInstall(final String packageName) {
        // Both fresh installs and replacements are watched; the package scheme is needed for these
        // broadcasts to match the filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");

        unregisterInstallReceiver();
        // Broadcasts for other packages are ignored. On a match the receiver unregisters itself,
        // reports the install, opens the app, reports the open and moves the button to the open
        // step.
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LetoTrace.d(TAG, "recv: install");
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

                    AdManager.getInstance().reportTmAdAppInstallSucceed(TMRewardedVideoActivity.this);
                    IntegralWallInfo integralWallInfo = new IntegralWallInfo(adBean.dappName, adBean.dappPkgName, installState);
                    IntegralTaskReportManager.sendInstallSucceed(TMRewardedVideoActivity.this, clientKey, appId, integralType, integralWallInfo, adPlatformId);
                    //直接打开应用
                    BaseAppUtil.openAppByPackageName(TMRewardedVideoActivity.this, packageName);
                    IntegralTaskReportManager.sendOpenApp(TMRewardedVideoActivity.this, clientKey, appId, integralType, integralWallInfo, adPlatformId);

                    rewardStatus = 3;
                    setStatus(rewardStatus);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues an install that was blocked on the permission, if the APK is still on disk.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == installPermissionRequestCode) {
                if (!TextUtils.isEmpty(apkPath)) {
                    File file = new File(apkPath);
                    if (file != null && file.exists()) {
                        BaseAppUtil.installApk(TMRewardedVideoActivity.this, file);
                        //监听安装完成
                        listenerInstall(adBean.dappPkgName);
                    }
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        LetoTrace.d(TAG, "onBackPressed ");
    }

    /**
     * Inclusive range from the config. Equal bounds return that value as-is, even 0. A max of 0
     * becomes 100, and a max below the min resets the range to 0..100. For example, min 10 and max
     * 50 gives nextInt(41) + 10, so 10..50; min 5 and max 0 gives 5..100. A drawn 0 becomes 1.
     */
    private int randomRewardCoins() {
        int maxCoins = this.adConfig.getHb_max_coins();
        int minCoins = this.adConfig.getHb_min_coins();

        if (maxCoins == minCoins) {
            return maxCoins;
        }
        maxCoins = maxCoins == 0 ? 100 : maxCoins;
        if (maxCoins < minCoins) {
            maxCoins = 100;
            minCoins = 0;
        }
        Random rand = new Random();
        int rewardCoins = rand.nextInt(maxCoins - minCoins + 1) + minCoins;
        return rewardCoins == 0 ? 1 : rewardCoins;
    }

    /**
     * A switch value of 2 turns the dialog off. A rate of 0 never shows it, 1 always does, and
     * rates above 1 or below 0 also show it. Between 0 and 1 the chance is roughly the rate: for
     * 0.5 the threshold is 50, so draws 51..99 pass, which is 49 of 100.
     */
    private boolean shouldShowRewardDialog() {
        int isHBOpen = this.adConfig.getIs_open_hb();
        if (isHBOpen == 2) {//表示关闭
            return false;
        }
        double minRate = this.adConfig.getHb_rate();
        if (minRate == 0) {
            return false;
        } else if (minRate == 1) {
            return true;
        } else if (minRate < 1 && minRate > 0) {
            Random rand = new Random();
            return rand.nextInt(100) > (1 - minRate) * 100;
        } else {
            return true;
        }
    }
}
