/*
 * Shows a reward dialog that takes the user through downloading, installing and opening a promoted
 * app, and then claiming coins for it. One click handler on the download button acts on
 * taskStatus: it starts the download, launches the installer, opens the app, claims the reward or
 * closes the dialog. Download progress, the package-install broadcast and the window regaining
 * focus each advance taskStatus on their own, so the state moves 1 → 2 → 3 → 4 → 5 across separate
 * callbacks. Attaching to a window pauses the game container and may load a feed ad into an extra
 * slot. Detaching resumes the container and releases the ad, the ApiContainer and the install
 * receiver.
 */
package com.galrenex.leto.game.base.api.adpush.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.api.adext.FeedAdView;
import com.galrenex.leto.game.base.api.adpush.PushAppListener;
import com.galrenex.leto.game.base.api.adpush.PushAppManager;
import com.galrenex.leto.game.base.be.AdPreloader;
import com.galrenex.leto.game.base.be.bean.mgc.PushAdBean;
import com.galrenex.leto.game.base.bean.IntegralWallInfo;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.config.FileConfig;
import com.galrenex.leto.game.base.event.DataRefreshEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.listener.IProgressListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.statistic.PushAppReportManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.FileUtil;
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
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

@Keep
public class PushAdDialog extends Dialog implements ApiContainer.IApiResultListener {
    public static final String TAG = PushAdDialog.class.getSimpleName();
    private Context _ctx;
    /**
     * Game container that is paused while the dialog is shown; it comes from the context, or else
     * is the standalone ApiContainer.
     */
    private ILetoGameContainer _letoContainer;
    private ApiContainer _apiContainer;
    /**
     * Receives onResult(1) when the user closes the dialog after claiming the reward.
     */
    private PushAppListener _listener;
    View _dialogContainer;
    TextView _titleView;
    ImageView _closeView;
    TextView _tipView;
    TextView _nameView;
    ImageView _iconView;
    ProgressBar _progressBar;
    TextView _buttonView;
    /**
     * Tap target that carries the download click handler; the handler is cleared while a download
     * runs so that a second tap cannot start another one.
     */
    ImageView _buttonLayout;
    FrameLayout _extraContainer;
    /**
     * Supplies the app name, package, id and download URL for every step and report; it is nulled
     * on detach.
     */
    private PushAdBean _adBean;

    /**
     * Advanced by the click handler, the download listener, the install receiver and focus
     * changes; setStatus turns it into the button label.
     */
    int taskStatus = 1;  //1下载 2安装 3打开 4领取 5完成

    int _adPlatformId;
    String _ckey;
    String _gameId;
    int _integralWallType;
    /**
     * Passed unchanged into the IntegralWallInfo of every report.
     */
    int _apkStatus = 0;
    /**
     * Final APK path; the file appears here only when the temp file is renamed after a progress
     * update of exactly 100.
     */
    String _apkFile;
    String _apkTempFile;
    /**
     * Nulled on detach; a download that has already started keeps the reference it was given.
     */
    IProgressListener _progressListener;
    View.OnClickListener _downloadListener;
    AppConfig _appConfig;
    /**
     * Reward amount, read once from PushAppManager when the view is built and sent when the coins
     * are claimed.
     */
    int mCoinNum;
    private int  initStatus = 1;
    private ViewGroup _adContainer;
    private FeedAd _feedAd;
    View _middleSepView;
    boolean isOpenApp = false;
    boolean isDownLoading = false;
    /**
     * Set each time the promoted app is launched; onWindowFocusChanged measures the 5 s trial from
     * this value.
     */
    long _openTimeStamp;
    /**
     * Becomes true only after the coin claim succeeds; until then the back key does nothing.
     */
    boolean _coinAdded = false;

    /**
     * Uses the context as the game container, either directly or through a provider. Otherwise it
     * builds an AppConfig from the channel and user ids and uses a bare ApiContainer as the
     * container, so _letoContainer is never null after this constructor.
     */
    public PushAdDialog(Context context, PushAdBean adBean, PushAppListener listener) {
        super(context);
        _listener = listener;
        if (context instanceof ILetoGameContainer) {
            _letoContainer = (ILetoGameContainer)context;
        } else if (context instanceof ILetoContainerProvider) {
            _letoContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }
        if (_letoContainer != null) {
            _appConfig = _letoContainer.getAppConfig();
            _apiContainer = new ApiContainer(_letoContainer.getLetoContext(), _appConfig, _letoContainer.getAdContainer());
        } else {
            final String channelID = BaseAppUtil.getChannelID(context);
            final String userId = LoginManager.getUserId(context);
            _appConfig = new AppConfig(channelID, userId);
            _apiContainer = new ApiContainer(context, null, null);
            _letoContainer = _apiContainer;
        }
        // initView relies on the _appConfig set above to choose the client key and the game id.
        initView(adBean, _letoContainer);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_letoContainer == null) {
            return;
        }
        // Pauses the game underneath while the dialog covers it.
        _letoContainer.pauseContainer();
        // The feed ad loads asynchronously; onApiSuccess places its view when LOAD_FEED_AD
        // succeeds.
        if (AdPreloader.getInstance(getContext()).isFeedConfigured()) {
            // 加载自渲染广告
            _apiContainer.loadFeedAd(PushAdDialog.this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with pauseContainer in onAttachedToWindow.
        if (_letoContainer != null) {
            _letoContainer.resumeContainer();
        }
        _progressListener = null;
        _adBean = null;
        // The feed ad is released from the ApiContainer before the ApiContainer itself is
        // destroyed, which is why this block comes first.
        if (_feedAd != null && _apiContainer != null) {
            _apiContainer.destroyFeedAd(this, _feedAd.getAdId());
            _feedAd.destroy();
            _feedAd = null;
        }
        if(_apiContainer != null){
            _apiContainer.destroy();
            _apiContainer=null;
        }
        // Stops listening for package installs once the dialog is gone.
        unregisterInstallReceiver();
    }

    /**
     * Can run more than once. The receiver unregisters itself in onReceive but leaves the field
     * set, so a later unregister throws; the exception is caught and the field is then cleared.
     */
    private void unregisterInstallReceiver() {
        if (installBroadcastReceiver != null) {
            try {
                getContext().unregisterReceiver(installBroadcastReceiver);
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
            installBroadcastReceiver = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Back from the opened app after 5 s of trying it: the coins can be claimed.
        if (hasFocus && isOpenApp && taskStatus == 3 && System.currentTimeMillis() - _openTimeStamp >= 5 * 1000) {
            taskStatus = 4;
            setStatus(taskStatus);
        }
    }

    private void exit() {
            dismiss();
    }

    @Override
    public void onBackPressed() {
        if (_coinAdded) {
            exit();
        }
    }

    /**
     * Binds the layout by resource name, sizes the optional feed-ad slot, and builds the two
     * callbacks the flow depends on: the button click handler and the download progress listener.
     * Without an AppConfig the client key falls back to the current time in ms and the game id
     * stays null.
     */
    public void initView(PushAdBean adBean, ILetoGameContainer container) {
        final Context context = getContext();
        if (_appConfig == null) {
           _ckey = String.valueOf(System.currentTimeMillis());
        } else {
            _ckey = _appConfig.mClientKey;
            _gameId = _appConfig.getAppId();
        }
        mCoinNum = PushAppManager.getInstance().getPushAppReward();
        this._adBean = adBean;
        // The download is written to the temp path and renamed to the final path at 100 %, so the
        // final file only appears for a completed download.
        _apkFile = FileConfig.getApkFilePath(context, _adBean.app_download_url);
        _apkTempFile = FileConfig.getApkFileTempPath(context, _adBean.app_download_url);
        this._letoContainer = container;
        // Layout and view ids are looked up by name at run time through MResource.
        setContentView(MResource.getIdByName(context, "R.layout.leto_dialog_push_ad"));
        _extraContainer = (FrameLayout) findViewById(MResource.getIdByName(context, "R.id.leto_extra_container"));
        _titleView = (TextView) findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _closeView = (ImageView) findViewById(MResource.getIdByName(context, "R.id.leto_close"));
        _tipView = (TextView) findViewById(MResource.getIdByName(context, "R.id.leto_tip"));
        _nameView = (TextView) findViewById(MResource.getIdByName(context, "R.id.leto_name"));
        _iconView = (ImageView) findViewById(MResource.getIdByName(context, "R.id.leto_icon"));
        _progressBar = (ProgressBar) findViewById(MResource.getIdByName(context, "R.id.leto_progressBar"));
        _buttonView = (TextView) findViewById(MResource.getIdByName(context, "R.id.leto_btn_download"));
        _buttonLayout = (ImageView) findViewById(MResource.getIdByName(context, "R.id.leto_donwloadLayout"));
        _middleSepView = (View)findViewById(MResource.getIdByName(context, "R.id.leto_middle_sep"));
        _dialogContainer = (View)findViewById(MResource.getIdByName(context, "R.id.leto_dialog_container"));


        // The separator and the ad slot are shown only when a feed ad is configured, which is the
        // same condition onAttachedToWindow uses before it requests the ad.
        if (AdPreloader.getInstance(context).isFeedConfigured()) {
            _middleSepView.setVisibility(View.VISIBLE);
            _extraContainer.setVisibility(View.VISIBLE);
            // 如果是横屏，调整dialog宽度
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            boolean landscape = dm.widthPixels > dm.heightPixels;
            // Example: with an ad width of 600 px and 6 dp converting to 12 px, both the dialog
            // and the ad slot become 612 px wide. In portrait the layout's own widths are kept.
            if (landscape) {
                Point size = AdPreloader.getInstance(context).getAdPixelSize();
                int w = DensityUtil.dip2px(context, 6);
                {
                    ViewGroup.LayoutParams lp = _dialogContainer.getLayoutParams();
                    lp.width = size.x + w;
                    _dialogContainer.setLayoutParams(lp);
                }
                {
                    ViewGroup.LayoutParams lp = _extraContainer.getLayoutParams();
                    lp.width = size.x + w;
                    _extraContainer.setLayoutParams(lp);

                }
            }
        } else {
            _middleSepView.setVisibility(View.GONE);
            _extraContainer.setVisibility(View.GONE);
        }
        // One handler serves every stage of the task, and taskStatus chooses the branch.
        _downloadListener = new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Relaunching the app restarts the 5 s trial window that onWindowFocusChanged
                // checks.
                if (taskStatus == 3) { //打开
                    BaseAppUtil.openAppByPackageName(getContext(), _adBean.packagename);
                    isOpenApp = true;
                    _openTimeStamp = System.currentTimeMillis();
                    IntegralWallInfo info = new IntegralWallInfo(_adBean.app_name, _adBean.packagename, _apkStatus);
                    info.setAppId(_adBean.app_id);
                    PushAppReportManager.sendOpenApp(getContext(), _ckey, _gameId, _integralWallType, info);
                } else if (taskStatus == 2) { //安装
                    isOpenApp = false;
                    // Acts only if the completed APK exists; otherwise the tap does nothing.
                    if (new File(_apkFile).exists()) {
                        setStatus(2);
                        _buttonView.setText("安装");
                        // On Android 8.0 and later, installing needs the unknown-sources
                        // permission. Without it the user is sent to that settings screen, and the
                        // status stays 2 so the next tap tries again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (!BaseAppUtil.isHasInstallPermissionWithO(getContext())) {
                                ToastUtil.s(getContext(), "请开启安装应用权限");
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                getContext().startActivity(intent);
                                return true;
                            }
                        }
                        BaseAppUtil.installApk(getContext(), new File(_apkFile));
                        // Watches for the install to finish so that the flow can move on to status
                        // 3.
                        listenerInstall(_adBean.packagename);
                    }
                } else if (taskStatus == 4) {
                    // On success the status becomes 5 and the back key is enabled. On failure the
                    // status stays 4, so the user can tap to claim again.
                    MGCApiUtil.addCoin(getContext(), "", mCoinNum, "", 42, new HttpCallbackDecode<AddCoinResultBean>(getContext() , null) {
                        @Override
                        public void onDataSuccess(AddCoinResultBean data) {
                            handleAddCoinResult(data);
                        }

                        public void handleAddCoinResult(AddCoinResultBean data) {
                            _buttonView.setText("确定");
                            taskStatus = 5;
                            _coinAdded = true;
                            // Posts a DataRefreshEvent on the default EventBus so that any
                            // subscribers can reload.
                            EventBus.getDefault().post(new DataRefreshEvent());
                            // Recording the app is best effort; a failure here does not undo the
                            // claimed state.
                            try {
                                PushAppManager.getInstance().savePushApp(getContext(), _adBean.packagename);
                            } catch (Throwable e) {
                            }
                        }

                        @Override
                        public void onFailure(String statusCode, String error_msg) {
                            super.onFailure(statusCode, error_msg);
                        }
                    });
                } else if (taskStatus == 5) {
                    // Reports result 1 to the caller before the dialog closes.
                    if (null != _listener) {
                        _listener.onResult(1);
                    }
                    dismiss();
                } else if (taskStatus == 1) {
                    isOpenApp = false;
                    // A download starts only when there is a connection; on a network other than
                    // Wi-Fi the user must confirm in a second dialog first.
                    boolean conneted = NetUtil.isNetWorkConneted(getContext());
                    if (conneted) {
                        String  netType = NetUtil.getNetworkType(getContext());
                        if (!netType.equalsIgnoreCase("wifi")) {
                            SimpleRewardDialog dialog = new SimpleRewardDialog(getContext());
                            dialog.setMessage("您现在处于非WIFI环境下，下载将消耗一定流量，是否继续？");
                            dialog.setLeftButton("取消", null);
                            dialog.setRightButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Shows the bar and removes the tap handler so that a second
                                    // tap cannot start a parallel download; abort puts the handler
                                    // back.
                                    _progressBar.setVisibility(View.VISIBLE);
                                    _buttonLayout.setOnClickListener(null);
                                    downloadApk(getContext(), _adBean.app_download_url, _progressListener);
                                    IntegralWallInfo info = new IntegralWallInfo(_adBean.app_name, _adBean.packagename, _apkStatus);
                                    info.setAppId(_adBean.app_id);
                                    PushAppReportManager.sendDownloadStart(getContext(), _ckey, _gameId , _integralWallType, info);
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
                            // Same start sequence as the confirm button above, run directly when
                            // on Wi-Fi.
                            _progressBar.setVisibility(View.VISIBLE);
                            _buttonLayout.setOnClickListener(null);
                            downloadApk(getContext(), _adBean.app_download_url, _progressListener);
                            IntegralWallInfo info = new IntegralWallInfo(_adBean.app_name, _adBean.packagename, _apkStatus);
                            info.setAppId(_adBean.app_id);
                            PushAppReportManager.sendDownloadStart(getContext(), _ckey, _gameId , _integralWallType, info);
                        }
                    } else {
                        ToastUtil.s(getContext(),"网络不通，请检查网络后重试.");
                    }
                }
                return true;
            }
        };
        // Download callbacks run on the OkHttp thread, so each update is posted to the main thread
        // before any view is touched.
        _progressListener = new IProgressListener() {
            @Override
            public void onProgressUpdate(final long progress, long downloaded, long total) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LetoTrace.d(TAG, "progress: " + progress);
                        try {
                            // Example: 1,000,000 of 4,000,000 bytes gives progress 25, so the bar
                            // shows 25 and the button reads "25%".
                            _progressBar.setProgress((int) progress);
                            _buttonView.setText(progress + "%");
                            // Completion is detected only by progress being exactly 100. At that
                            // point the temp file is renamed, success is reported and the install
                            // starts.
                            if (progress == 100) {
                                FileUtil.renameFile(_apkTempFile, _apkFile);
                                IntegralWallInfo info = new IntegralWallInfo(_adBean.app_name, _adBean.packagename, _apkStatus);
                                info.setAppId(_adBean.app_id);
                                PushAppReportManager.sendDownloadSucceed(context, _ckey, _gameId , _integralWallType, info);
                                // The handler is attached to the button text view here, because
                                // the one on _buttonLayout was cleared when the download began.
                                _buttonView.setOnClickListener(_downloadListener);
                                if (new File(_apkFile).exists()) {
                                    taskStatus = 2;
                                    setStatus(taskStatus);
                                    _buttonView.setText("安装");
                                    // Without install permission on 8.0 and later only a toast is
                                    // shown. The status is already 2, so the next tap goes through
                                    // the install branch, which opens the settings screen.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        if (!BaseAppUtil.isHasInstallPermissionWithO(context)) {
                                            ToastUtil.s(context,"请开启安装应用权限");
                                            return;
                                        }
                                    }
                                    BaseAppUtil.installApk(context, new File(_apkFile));
                                    listenerInstall(_adBean.packagename);
                                }
                            }
                        }catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }


                    }
                });
            }

            // Resets the bar and offers a retry. The status stays 1, so the restored tap handler
            // starts the download again.
            @Override
            public void abort() {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LetoTrace.d(TAG, "download abort....");
                        try {
                            _progressBar.setProgress(0);
                            _progressBar.setVisibility(View.GONE);
                            _buttonView.setText("重新下载");
                            _buttonLayout.setOnClickListener(_downloadListener);

                        }catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }


                    }
                });
            }
        };

        _buttonLayout.setOnClickListener(_downloadListener);
    }

    /**
     * Only relabels the button and never changes taskStatus. Status 5 and any other value leave
     * the text as it is, which is why the claim success callback sets "确定" itself.
     */
    public void setStatus(int status) {
        switch (status) {
            case 1:
                _buttonView.setText("立即下载");
                break;
            case 2:
                _buttonView.setText("安装");
                break;
            case 3:
                _buttonView.setText("打开");
                break;
            case 4:
                _buttonView.setText("领取");
                break;
            default:
                break;
        }
    }

    /**
     * Registered by listenerInstall for each install attempt; null when none is pending.
     */
    BroadcastReceiver installBroadcastReceiver;

    /**
     * Listens for the given package being added or replaced, so the flow moves on only after the
     * system installer has finished.
     */
    public void listenerInstall(final String packageName) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        filter.addDataScheme("package");
        // Drops any receiver left from an earlier install tap so that only one is registered.
        unregisterInstallReceiver();
        this.installBroadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                LetoTrace.d(TAG, "recv: install");
                String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                // Ignores installs of other apps; the package name is the part of the URI after
                // "package:".
                if (pkg == null || !pkg.equals(packageName)) {
                    return;
                }
                try {
                    getContext().unregisterReceiver(installBroadcastReceiver);
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {

                    IntegralWallInfo info = new IntegralWallInfo(_adBean.app_name, _adBean.packagename, _apkStatus);
                    info.setAppId(_adBean.app_id);
                    PushAppReportManager.sendInstallSucceed(getContext(), _ckey, _gameId , _integralWallType, info);
                    // Launches the app right after the install and starts the 5 s trial timer, in
                    // the same way as the Open branch of the click handler.
                    isOpenApp = true;
                    _openTimeStamp = System.currentTimeMillis();
                    BaseAppUtil.openAppByPackageName(getContext(), packageName);
                    PushAppReportManager.sendOpenApp(getContext(), _ckey, _gameId , _integralWallType, info);
                    taskStatus = 3;
                    setStatus(taskStatus);
                }catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };

        try {
            getContext().registerReceiver(installBroadcastReceiver, filter);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * A failed ad load is ignored, and the ad slot simply stays empty.
     */
    @Override
    public void onApiFailed(ApiContainer.ApiName name, Object args, boolean isConfigError) {

    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName name, Object args) {
        // For LOAD_FEED_AD, args carries the ad id. The ad view is detached from any previous
        // parent before it is added to the ad slot at full width.
        if (name == ApiContainer.ApiName.LOAD_FEED_AD) {
            int id = (int) args;

            _feedAd = _apiContainer.getFeedAd(id);
            if (_feedAd != null) {
                FeedAdView feedAdView = _feedAd.getView();
                if (feedAdView != null) {
                    feedAdView.removeFromSuperview();
                    _extraContainer.addView(feedAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /**
     * Streams the APK to the temp path in 4 KB chunks on OkHttp's callback thread and reports
     * progress through the listener. Every failure path calls abort. Any stale temp file is
     * deleted first.
     */
    public void downloadApk(Context context, String apkUrl, final IProgressListener listener) {
        isDownLoading = true;
        if (new File(_apkTempFile).exists()) {
            new File(_apkTempFile).delete();
        }
        try {
            Map<String, String> headers = OkHttpUtil.parseJsonToMap(null);
            Headers headerJson =  Headers.of(headers);
            Request request = new Request.Builder().headers(headerJson).url(apkUrl).build();
            OkHttpUtil.downLoadFile(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    if (listener != null) {
                        listener.abort();
                    }
                    isDownLoading = false;

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A null response, a null body or a non-2xx status counts as a failed
                    // download.
                    if (null == response || null == response.body() || !response.isSuccessful()) {
                        if (listener != null) {
                            listener.abort();
                        }
                        return;
                    }
                    InputStream is = null;
                    OutputStream fos = null;
                    try {
                        File file = new File(_apkTempFile);
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        // contentLength is -1 when the server sends no length; the checks below
                        // handle that case.
                        long total = response.body().contentLength();
                        byte[] buffer = new byte[4096];
                        int len = 0;
                        long sum = 0;
                        while ((len = is.read(buffer)) >= 0) {
                            fos.write(buffer, 0, len);
                            sum += len;
                            // Example: sum 2,048 of total 8,192 gives 25. When total is 0 or less
                            // the value means nothing, so it is reported only when total > 0.
                            int progress = (int) (sum * 1.0f / total * 100);
                            if (listener != null && total > 0) {
                                listener.onProgressUpdate(progress, sum, total);
                            }
                        }
                        fos.flush();
                        // When the length is unknown, no per-chunk updates are sent; this single
                        // update of 100 after the loop still triggers the rename and the install.
                        if (listener != null && total <= 0) {
                            listener.onProgressUpdate(100, sum, sum);
                        }
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.abort();
                        }
                    } finally {
                        // The streams are closed and the flag is reset whether or not the copy
                        // succeeded.
                        isDownLoading = false;
                        IOUtil.closeAll(is, fos);
                    }
                }
            });
        } catch (Exception e) {
            isDownLoading = false;
            ThrowableExtension.printStackTrace(e);
            if (listener != null) {
                listener.abort();
            }
        }
    }

}
