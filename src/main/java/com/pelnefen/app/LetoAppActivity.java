/*
 * Hosts one packaged mini app inside an activity. onCreate and onNewIntent read the launch extras
 * into fields and an AppConfig. initViews shows the splash, creates the AppEngine and makes sure a
 * package file exists, then openAppPackage parses that file asynchronously and hands it to the
 * engine. The engine later runs launchedCallback, which fades the splash out and reveals
 * mainLayout. As the engine's container, the class also serves its API requests (pickers, dialogs,
 * permissions, scanning, recording, installs) and routes each asynchronous answer back through
 * maps keyed by request code, permission list or prepay id.
 */
package com.pelnefen.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.vallavan.lib.leto.scancode.ui.activity.ScanCaptureActivity;
import com.vallavan.lib.leto.utils.UIUtil;
import com.pelnefen.app.engine.AppEngine;
import com.pelnefen.app.engine.AppService;
import com.pelnefen.app.engine.EventLogger;
import com.pelnefen.app.engine.concurrent.TaskExecutor;
import com.pelnefen.app.engine.event.MiniAppBackEvent;
import com.pelnefen.app.engine.interfaces.FullScreenable;
import com.pelnefen.app.engine.interfaces.IActionSheetCallback;
import com.pelnefen.app.engine.interfaces.IChooseImageCallback;
import com.pelnefen.app.engine.interfaces.IChooseVideoCallback;
import com.pelnefen.app.engine.interfaces.IExternalService;
import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.interfaces.IKeyboardShowHideListener;
import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.interfaces.ILetoAppMenuListener;
import com.pelnefen.app.engine.interfaces.IOpenDocumentCallback;
import com.pelnefen.app.engine.interfaces.IPermissionCallback;
import com.pelnefen.app.engine.interfaces.IPreviewImageCallback;
import com.pelnefen.app.engine.interfaces.ISaveImageCallback;
import com.pelnefen.app.engine.interfaces.ISaveVideoCallback;
import com.pelnefen.app.engine.interfaces.IShowModalCallback;
import com.pelnefen.app.engine.jsapi.JsApiManager;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.ui.navigation.NavigationBar;
import com.pelnefen.app.engine.utils.ActivityUtil;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.utils.FileHelper;
import com.pelnefen.app.engine.utils.MimeTypeUtil;
import com.pelnefen.app.engine.utils.StatusBarUtil;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.WebViewManager;
import com.pelnefen.app.extui.lzy.imagepicker.AlbumUtil;
import com.pelnefen.app.extui.lzy.imagepicker.bean.ImageItem;
import com.pelnefen.app.extui.lzy.imagepicker.ui.ImageGridActivity;
import com.pelnefen.app.extui.lzy.imagepicker.ui.VideoGridActivity;
import com.pelnefen.app.hull.ApkFloatHost;
import com.pelnefen.app.hull.ApkFloatInfo;
import com.pelnefen.app.hull.DefaultExternalService;
import com.pelnefen.app.hull.LetoAppMainReceiver;
import com.pelnefen.app.hull.PermissionRequest;
import com.pelnefen.app.hull.RecordHelper;
import com.pelnefen.app.hull.ui.ApkFloatView;
import com.pelnefen.app.hull.ui.AppDotView;
import com.pelnefen.app.hull.ui.AppOpButton;
import com.pelnefen.app.hull.ui.AppPreViewImageActivity;
import com.pelnefen.app.hull.ui.CustomAlertDialog;
import com.pelnefen.app.hull.ui.KeyboardSensitiveRelativeLayout;
import com.pelnefen.game.base.event.LoginRestartEvent;
import com.pelnefen.game.base.event.RecentedRefreshEvent;
import com.pelnefen.game.base.statistic.LoginStepEvent;
import com.pelnefen.game.base.util.AssetsUtil;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.config.FileConfig;
import com.galrenex.leto.game.base.interact.GetGameInfoInteract;
import com.galrenex.leto.game.base.interfaces.IApiManager;
import com.galrenex.leto.game.base.listener.ILetoLifecycleListener;
import com.galrenex.leto.game.base.listener.ILetoPlayedDurationListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.galrenex.leto.game.base.utils.StringUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The engine and the views call back into this activity through the container, full-screen,
 * navigation-back, float-host and menu-button interfaces. showActionSheet, showModal,
 * showApkFloatView and navigateBackMiniProgram post their view work to the UI thread themselves.
 */
public class LetoAppActivity extends AppCompatActivity implements FullScreenable, ILetoAppContainer,
        NavigationBar.OnNavigationBackListener, ApkFloatHost, AppOpButton.OnOpButtonClickListener {
    /**
     * Id of the app that launched this one, read from the src_app_id extra.
     * navigateBackMiniProgram puts it in the MiniAppBackEvent so the launching activity's
     * onSubAppBack can recognise the event as its own.
     */
    protected String srcAppId;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables referenced from resources work through AppCompat in every later instance.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Extra names shared by whoever starts this activity and by onCreate, initViews,
     * initLaunchedCallback and onNewIntent. Renaming one breaks the match between the sender and
     * the reader.
     */
    public static final String KEY_INTENT_APPID = "appid";
    public static final String KEY_INTENT_TITLE = "title";
    public static final String KEY_INTENT_ICON_URL = "icon_url";
    public static final String KEY_INTENT_PATH = "path";
    public static final String KEY_INTENT_START_TIME = "start_time";
    public static final String KEY_INTENT_SESSION_ID = "session_id";
    public static final String KEY_INTENT_START_FROM = "start_from";
    public static final String KEY_INTENT_SESSION_PAUSE = "session_pause";
    public static final String KEY_INTENT_DEBUGLAYOUT = "debuglayout";
    public static final String KEY_INTENT_PRE_CREATE = "preCreate";
    public static final String KEY_INTENT_PAGE_PATH = "pagepath";
    public static final String KEY_NOTIFY_PAGE_PATH = "notify_pagepath";
    public static final String KEY_FROM_NOTIFY = "from_notify";
    public static final String KEY_INTENT_PROCESS_TASK_BACK = "process_back";
    public static final String KEY_INTENT_SHARE_BACK = "share_back";
    public static final String KEY_INTENT_FILE_PATH = "filepath";
    public static final String KEY_INTENT_SHOW_MORE = "show_more";
    public static final String KEY_INTENT_START_MODE = "start_mode";
    public static final String KEY_INTENT_GAME_MODEL = "game_model";
    public static final String KEY_INTENT_ACTIVITY_NAME = "activity_name";
    public static final String KEY_INTENT_SRC_APP_ID = "src_app_id";

    public static final String TAG = "LetoAppActivity";

    /**
     * Defaults used only when the launch extras lack a value. onCreate overwrites them from the
     * extras and then writes them back into the intent, where initViews reads appId again.
     */
    protected volatile String appId = "example";
    protected volatile String appTitle = "小程序示例";
    /**
     * Asset name of the package, rebuilt as appId plus ".mgcpkg" in onCreate and onNewIntent. For
     * appId "abc" it becomes "abc.mgcpkg", the file initViews copies out of the assets when no
     * path was supplied.
     */
    protected volatile String packageFileName = "example.mgcpkg";
    protected volatile String iconUrl = "http://wx4.sinaimg.cn/mw690/0060lm7Tly1fs067iv67qj303w03w746.jpg";
    protected boolean showMoreMenu = false;
    /**
     * Absolute path of the package file. When it is empty or null, initViews copies the bundled
     * asset and stores the copy's path here; reloadContainer and onLoginRestartExit reuse that
     * path.
     */
    protected volatile String packagePath = null;
    /**
     * Read from the debuglayout extra; when true, onResume turns on layout-bounds drawing.
     */
    protected boolean debugLayout = false;
    public AppEngine mAppEngine;
    protected FrameLayout mainLayout;
    protected boolean preCreate;
    protected JsApiManager jsApiManager;
    protected WebViewManager webViewManager;
    /**
     * True from onResume until onStop. onNewIntent reads it to decide whether a pre-create request
     * should move the task to the background.
     */
    protected boolean resumed;

    protected View splashView;
    protected FrameLayout adContainer;
    protected ImageView splashIcon;
    protected AppDotView splashDot;
    private AppOpButton menuButton;
    protected ILetoAppMenuListener menuListener;
    protected KeyboardSensitiveRelativeLayout keyboardLayout;
    /**
     * Built by initLaunchedCallback and handed to the engine with the parsed package. It is also
     * reused by onNewIntent when a page path arrives for the running app.
     */
    protected Runnable launchedCallback;
    BroadcastReceiver installReceiver;
    private BroadcastReceiver payReceiver;
    /**
     * Intent that initViews last opened the package with; reloadContainer and onLoginRestartExit
     * parse the package again with it.
     */
    private Intent currentIntent;
    private AppConfig appConfig;
    /**
     * Extra data from a sub-app that went back to this one; onResume hands it to the engine once
     * and then clears it.
     */
    private JSONObject pendingBackData;
    /**
     * Replaced by every chooseImage and chooseVideo call and run by handleActivityResult when the
     * picker returns, so only the latest request gets an answer.
     */
    private ImagePickTask imagePickTask = null;
    private VideoPickTask videoPickTask = null;
    /**
     * Holds at most one recorder; startRecord replaces it and stopRecord clears it.
     */
    private RecordHelper recordHelper = null;
    /**
     * Invocations waiting on permission request code 10000, keyed by their comma-joined permission
     * names.
     */
    private Map<String, PendingApiInvocation> pendingInvocations = new HashMap<>();
    /**
     * Permission callbacks keyed by request code; handlePermissionResult removes each one when its
     * result arrives.
     */
    private HashMap<Integer, IPermissionCallback> permissionCallbacks = new HashMap<>();
    /**
     * JS listeners waiting on an activity result, keyed by request code and removed when the
     * result is delivered.
     */
    private HashMap<Integer, IJsApiListener> activityResultListeners = new HashMap<>();
    /**
     * Pay listeners keyed by prepayId; the pay receiver removes a listener when a matching
     * broadcast arrives.
     */
    private HashMap<String, IJsApiListener> payListeners = new HashMap<>();
    private GameModel gameModel;
    /**
     * Key sent with the statistic logs: the game model's key when it has one, otherwise the launch
     * time in milliseconds.
     */
    private String clientKey;
    /**
     * resumeTime marks the last onResume. onPause adds the time elapsed since then to playedTime,
     * in milliseconds.
     */
    private long resumeTime;
    private long playedTime;

    /**
     * The order of steps matters. The event bus registers first so events posted during launch
     * reach this object. The extras are normalised and written back before initViews reads them
     * from the intent. appConfig and both managers exist before the layout and the engine are
     * built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // A restored instance carries state_flag into the intent. openAppPackage later reads it to
        // report result 1 instead of -1 when the parsed package belongs to another app id.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("state_flag")) {
                intent.putExtra("state_flag", true);
            }
        }
        long timeMillis = System.currentTimeMillis();
        String microAppStartTime = intent.getStringExtra(KEY_INTENT_START_TIME);
        try {
            // Keeps a caller's start time only if it is at most 5000 ms old; a missing or
            // non-numeric extra throws inside parseLong and is caught. With the extra at 1000 and
            // now at 7000, 6000 > 5000, so the extra becomes "7000".
            if (timeMillis - Long.parseLong(microAppStartTime) > 5000) {
                intent.putExtra(KEY_INTENT_START_TIME, String.valueOf(timeMillis));
            }
        } catch (Exception e) {
            intent.putExtra(KEY_INTENT_START_TIME, String.valueOf(timeMillis));
        }

        Bundle bundle = intent.getExtras();
        this.appId = bundle.getString(KEY_INTENT_APPID, this.appId);
        this.appTitle = bundle.getString(KEY_INTENT_TITLE, this.appTitle);
        this.iconUrl = bundle.getString(KEY_INTENT_ICON_URL, this.iconUrl);
        this.packagePath = bundle.getString(KEY_INTENT_FILE_PATH, "");
        this.showMoreMenu = bundle.getBoolean(KEY_INTENT_SHOW_MORE, false);
        this.srcAppId = bundle.getString(KEY_INTENT_SRC_APP_ID, "");
        // May be null when the launcher sends no model; clientKey, scene and applyGameModel each
        // check for that.
        this.gameModel = (GameModel) bundle.getSerializable(KEY_INTENT_GAME_MODEL);

        this.packageFileName = String.format("%s.mgcpkg", this.appId);
        // Writing the resolved values back matters because initViews reads appId, title and icon
        // from the intent, not from the fields. Defaults chosen above reach it only through these
        // extras.
        intent.putExtra(KEY_INTENT_APPID, this.appId);
        intent.putExtra(KEY_INTENT_TITLE, this.appTitle);
        intent.putExtra(KEY_INTENT_ICON_URL, this.iconUrl);
        intent.putExtra(KEY_INTENT_START_TIME, String.valueOf(System.currentTimeMillis()));
        intent.putExtra(KEY_INTENT_SESSION_ID, String.valueOf(System.currentTimeMillis()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (this.gameModel != null) {
            this.clientKey = this.gameModel.getClientKey();
        }
        // A missing or empty client key falls back to the current time in milliseconds, so the
        // start log below always gets a non-empty key.
        if (TextUtils.isEmpty(this.clientKey)) {
            this.clientKey = String.valueOf(System.currentTimeMillis());
        }
        // AppConfig must exist before applyGameModel, which only writes into it. refreshGameInfo
        // overwrites the same fields again when cached or remote info arrives.
        this.appConfig = new AppConfig(this.appId, LoginManager.getUserId(this));
        applyGameModel(this.gameModel);
        this.webViewManager = new WebViewManager();
        this.jsApiManager = new JsApiManager(this);

        // Layout and view ids throughout the class are resolved at run time from resource-name
        // strings through MResource, so renaming a resource means updating these strings.
        this.setContentView(MResource.getIdByName(this, "R.layout.leto_app_main_activity"));
        this.initViews(this.getApplicationContext());
        // Draws the splash icon with rounded corners of radius 13, but only when the game model
        // supplied an icon URL. refreshGameInfo repeats this once newer info arrives.
        if (splashIcon != null && !TextUtils.isEmpty(appConfig.getIconUrl())) {
            GlideUtil.loadRoundedCorner(this, appConfig.getIconUrl(), splashIcon, 13);
        }
        EventLogger.onLaunchStartEvent(intent);
        // Pre-creation is signalled by the string "true", not by a boolean extra. Such an instance
        // sends its task to the background at once so it can load without being seen; onNewIntent
        // clears the flag when a real launch arrives.
        this.preCreate = "true".equals(intent.getStringExtra(KEY_INTENT_PRE_CREATE));
        if (this.preCreate) {
            ErrorReporter.debug(TAG, "LetoAppActivity onCreate, isPreCreate=true, appId=" + intent.getStringExtra(KEY_INTENT_APPID));
            this.moveTaskToBack(true);
        }
        registerPayReceiver();
        LetoScene scene = null;
        if (gameModel != null) {
            scene = gameModel.getScene();
        }
        // The scene falls back to LetoScene.DEFAULT's ordinal when there is no model or no scene;
        // the remaining positional arguments are fixed values.
        GameStatisticManager.statisticGameLog(this, appConfig.getAppId(),
                StatisticEvent.LETO_GAME_START.ordinal(),
                LoginStepEvent.MINIGAME_ACTIVITY_START_SUCCESS.ordinal(),
                scene == null ? LetoScene.DEFAULT.ordinal() : scene.ordinal(),
                clientKey, 0L, 2, "", 0,
                appConfig.getMgcGameVersion(),
                gameModel != null ? gameModel.getCompact() : 0, 0, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before the superclass saves, so the flag is in the bundle that onCreate receives
        // after the activity is recreated.
        outState.putBoolean("state_flag", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shared by onCreate and by onNewIntent when a different app arrives, so it reads everything
     * from the current intent. An empty appId ends the activity at once; otherwise it builds the
     * splash, the engine and the package path and starts parsing.
     */
    private void initViews(Context context) {
        StatusBarUtil.setMode(this, 0);
        UIUtil.setColor(this, -1, 0);

        Intent intent = this.getIntent();
        // Reads the id from the intent again rather than trusting the field, because onNewIntent
        // calls this after setIntent with a new app's extras.
        this.appId = intent.getStringExtra(KEY_INTENT_APPID);
        if (TextUtils.isEmpty(this.appId)) {
            this.onError("invalid appId", null);
            ErrorReporter.error(TAG, "invalid appId, can not start WeApp!");
            EventLogger.onLaunchEndEvent(intent, -1, "onCreate appId is empty");
            Toast.makeText(this, "应用的id不正确，请退出重试！", Toast.LENGTH_SHORT).show();
            ActivityUtil.finish(this);
        } else {
            this.debugLayout = intent.getBooleanExtra(KEY_INTENT_DEBUGLAYOUT, false);
            String title = intent.getStringExtra(KEY_INTENT_TITLE);
            intent.getStringExtra(KEY_INTENT_ICON_URL);
            this.mainLayout = this.findViewById(MResource.getIdByName(this, "R.id.weapp_content"));
            ErrorReporter.info(TAG, "before initView mMainLayout.getVisibility()  ==== " + mainLayout.getVisibility());

            this.splashView = this.findViewById(MResource.getIdByName(this, "R.id.leto_app_splash"));
            this.adContainer = this.findViewById(MResource.getIdByName(this, "R.id.leto_ad_container"));
            this.splashIcon = this.findViewById(MResource.getIdByName(this, "R.id.leto_app_splash_icon"));
            this.splashDot = this.findViewById(MResource.getIdByName(this, "R.id.leto_app_splash_dot"));
            this.menuButton = this.findViewById(MResource.getIdByName(this, "R.id.leto_app_menu"));
            this.keyboardLayout = findViewById(MResource.getIdByName(this, "R.id.keyboard_sensitive_layout"));
            // mainLayout stays invisible until launchedCallback reveals it. onStop and
            // launchedCallback both use its visibility to tell whether launching has finished.
            this.mainLayout.setVisibility(View.INVISIBLE);

            ErrorReporter.info(TAG, "after initView mMainLayout.getVisibility()  ==== " + mainLayout.getVisibility());

            this.splashView.setVisibility(View.VISIBLE);
            this.splashDot.startLoading();
            ((TextView) this.findViewById(MResource.getIdByName(this, "R.id.leto_app_splash_title"))).setText(title);
            // Subclasses may override getExternalService; a null result still gets the default
            // service.
            IExternalService externalService = this.getExternalService();
            if (externalService == null) {
                externalService = new DefaultExternalService();
            }

            // The engine is created before parsing starts because openAppPackage stops with an
            // error toast when mAppEngine is null.
            this.mAppEngine = AppEngine.create(this, this,
                    externalService, this);
            this.menuButton.setOnOpButtonClickListener(this);
            // The more button is hidden unless the show_more extra was true.
            if (!shouldShowMoreMenu()) {
                this.menuButton.hideMoreButton();
            }
            // Without a supplied path, the bundled asset named packageFileName is copied into the
            // directory StorageUtil returns for this appId, and that copy becomes packagePath. For
            // appId "abc" the file is abc.mgcpkg.
            if (TextUtils.isEmpty(this.packagePath)) {
                File packageFileDir = new File(StorageUtil.getMiniAppSourceDir(this, this.appId),
                        packageFileName);
                AssetsUtil.copyFileFromAssets(getApplicationContext(), packageFileName, packageFileDir.getPath());
                this.packagePath = packageFileDir.getAbsolutePath();
            }
            // Stored under the path extra so that onPackageChanged, which reads appid and path
            // from the intent, reopens the same file.
            intent.putExtra(KEY_INTENT_PATH, packagePath);
            String path = this.packagePath;
            // Must run before openAppPackage, whose parse callback passes this field to the
            // engine.
            this.initLaunchedCallback();
            this.currentIntent = intent;
            this.openAppPackage(this.appId, path, intent);
            // Started after parsing has begun, so game info and package parsing proceed at the
            // same time. The info only updates the config and the UI, never the package path.
            refreshGameInfo();
        }
    }

    /**
     * Copies each listed model field into appConfig and then fires its update event once; a null
     * model changes nothing. is_like and is_open_ad become true only for the value 1, so 0, 2 or
     * any other number disables them.
     */
    private void applyGameModel(GameModel gameModel) {
        if (gameModel != null) {
            this.appConfig.setApkUrl(gameModel.getApkurl());
            this.appConfig.setPackageName(gameModel.getApkpackagename());
            this.appConfig.setGameName(gameModel.getName());
            this.appConfig.setIsCPS(gameModel.getIs_cps());
            this.appConfig.setSplashUrl(gameModel.getSplash_pic());
            this.appConfig.setIsKpAd(gameModel.getIs_kp_ad());
            this.appConfig.setIsCPS(gameModel.getIs_cps());
            this.appConfig.setIsMore(gameModel.getIs_more());
            this.appConfig.setIconUrl(gameModel.getIcon());
            this.appConfig.setShareUrl(gameModel.getShare_url());
            this.appConfig.setShareMessage(gameModel.getShare_msg());
            this.appConfig.setShareTitle(gameModel.getShare_title());
            this.appConfig.setShareType(gameModel.getShare_type());
            this.appConfig.setIsCollect(gameModel.getIs_collect());
            this.appConfig.setClassify(gameModel.getClassify());
            this.appConfig.setHighrewardcoin(gameModel.getHighrewardcoin());
            this.appConfig.setGuessYouLikeEnabled(gameModel.getIs_like() == 1);
            this.appConfig.setAdEnabled(gameModel.is_open_ad == 1);
            this.appConfig.setGame_reward_type(gameModel.getGame_reward_type());
            this.appConfig.setIs_show_hb(gameModel.getIs_show_hb());
            this.appConfig.setIs_show_task(gameModel.getIs_show_task());
            this.appConfig.setIs_show_withdrawicon(gameModel.getIs_show_withdrawicon());
            this.appConfig.setDefault_x(gameModel.getDefault_x());
            this.appConfig.setDefault_y(gameModel.getDefault_y());
            this.appConfig.triggerUpdatedEvent();
        }
    }

    /**
     * First applies the locally cached detail synchronously, when its numeric id as a string
     * equals the current appId, and then asks the server. The remote result replaces gameModel on
     * the UI thread. A failure is only logged and leaves the cached values in place.
     */
    private void refreshGameInfo() {
        final GameModel gameDetail = GameUtil.getGameDetail(this, appConfig.getAppId());
        if (gameDetail != null) {
            if (appConfig.getAppId().equals(String.valueOf(gameDetail.getId()))) {
                applyGameModel(gameDetail);
            }
        }
        GetGameInfoInteract.getGameInfo(this, appConfig.getAppId(), new GetGameInfoInteract.GetGameInfoListener() {
            @Override
            public void onSuccess(final GameModel model) {
                // The answer may arrive after the activity is gone; returning here keeps it from
                // touching destroyed views.
                if (BaseAppUtil.isDestroy(LetoAppActivity.this)) {
                    return;
                }
                // Switches to the UI thread because the body updates views and the float view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (model != null) {
                            gameModel = model;
                            applyGameModel(gameModel);
                            if (!TextUtils.isEmpty(appConfig.getIconUrl())) {
                                GlideUtil.loadRoundedCorner(LetoAppActivity.this, appConfig.getIconUrl(), splashIcon, 13);
                            }
                            // Replays a showApkFloatView request that arrived while gameModel was
                            // still null, then clears the pending pair so the request runs at most
                            // once.
                            if (pendingApkFloat) {
                                showApkFloatView(pendingApkFloatInfo);
                                pendingApkFloatInfo = null;
                                pendingApkFloat = false;
                            }
                            String userId = LoginManager.getUserId(LetoAppActivity.this);
                            // Records the game as played for the current user and tells
                            // subscribers to refresh their recent list.
                            GameUtil.saveGameRecord(LetoAppActivity.this, userId, 1, gameModel);
                            EventBus.getDefault().post(new RecentedRefreshEvent());
                        }
                    }
                });
            }

            @Override
            public void onFail(String message, String detailMessage) {
                LetoTrace.e(TAG, "get app detail error:" + detailMessage);
            }
        });
    }

    /**
     * Builds the runnable the engine runs after launch. notifyToPage and isFromNotify are captured
     * now, from the intent current at build time, so a later onNewIntent for the same app does not
     * change them.
     */
    private void initLaunchedCallback() {
        Intent intent = getIntent();
        final String notifyToPage = intent.getStringExtra(KEY_NOTIFY_PAGE_PATH);

        final boolean isFromNotify = intent.getBooleanExtra(KEY_FROM_NOTIFY, false);
        ErrorReporter.info(TAG, "we app launched! initLaunchedCallback ==== " +
                mainLayout.getVisibility() + " notifyToPage:" + notifyToPage + " isFromNotify:" + isFromNotify);

        this.launchedCallback = new Runnable() {
            public void run() {
                ErrorReporter.info(TAG, "we app launched! initLaunchedCallback out==== " +
                        mainLayout.getVisibility());
                // Only the first launch animates. Once mainLayout is visible, later runs, such as
                // those from openAppPageForLaunched, do nothing.
                if (mainLayout.getVisibility() != View.VISIBLE) {
                    ErrorReporter.info(TAG, "we app launched! initLaunchedCallback in");
                    // The splash fades from opaque to transparent over 250 ms. The visibility
                    // switch waits for onAnimationEnd, so the content appears only after the fade.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                    alphaAnimation.setDuration(250);
                    scaleAnimation.setDuration(250);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {

                        }

                        public void onAnimationEnd(Animation animation) {
                            if (LetoAppActivity.this.mAppEngine.getCurrentPage() != null &&
                                    LetoAppActivity.this.mAppEngine.getCurrentPage().getNavigationBar().isCustomStyle()) {
                                StatusBarUtil.setColor(LetoAppActivity.this, -1);
                            }
                            // Swaps the splash for the content on the UI thread and stops the
                            // loading dots. It then tells the engine, and every registered
                            // lifecycle listener, that the app has launched and is shown.
                            MainHandler.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ErrorReporter.info(TAG, "MainHandler.runOnUIThread ======= " +
                                            " " + mainLayout.getVisibility() + " notifyToPage:" + notifyToPage + " isFromNotify:" + isFromNotify);
                                    LetoAppActivity.this.mainLayout.setVisibility(View.VISIBLE);
                                    LetoAppActivity.this.splashView.setVisibility(View.INVISIBLE);
                                    LetoAppActivity.this.splashDot.stopLoading();
                                    LetoAppActivity.this.mAppEngine.onLaunched();
                                    // The host's listeners get no container: this screen is none of the game containers.
                                    for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
                                        listener.onLetoAppLaunched(null, appId);
                                        listener.onLetoAppShown(null, appId);
                                    }
                                    // A launch from a notification also navigates the service web
                                    // view to the notified page path, 300 ms after the content is
                                    // revealed.
                                    if (isFromNotify) {
                                        MainHandler.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ErrorReporter.info(TAG, "initLaunchedCallback MainHandler.runOnUIThread navigateTo =======  " +
                                                        mainLayout.getVisibility());
                                                webViewManager.getServiceWebView().getInterfaceManager().getNavigator()
                                                        .navigateTo(notifyToPage);
                                            }
                                        }, 300);
                                    }
                                }
                            });
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    splashView.startAnimation(alphaAnimation);
                }

            }
        };
    }

    /**
     * Parses the package asynchronously and, in the callback, runs a chain of checks before
     * handing the package to the engine. Each failure logs a launch-end event with -1, except an
     * app-id mismatch on a restored instance, which logs 1. Called from initViews,
     * onPackageChanged, reloadContainer and onLoginRestartExit.
     */
    protected final void openAppPackage(String appId, String path, final Intent intent) {
        AppService.parse(appId, path, intent, new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                this.onParsed((AppService) o);
            }

            public void onParsed(AppService appPackage) {
                int result = -1;

                String appId = appPackage.getAppId();
                // The parse can finish after the user has left; a finishing or destroyed activity
                // only logs the launch end.
                if (!LetoAppActivity.this.isFinishing() && !LetoAppActivity.this.isDestroyed()) {
                    ErrorReporter.debug(TAG, String.format("parse package finish! mAppId:%s, package appId:%s", LetoAppActivity.this.appId, appId));
                    // appId may have changed through onNewIntent while this parse ran. The result
                    // for the old package is discarded so it cannot replace the new app's view.
                    if (!TextUtils.equals(LetoAppActivity.this.appId, appId)) {
                        ErrorReporter.warn(TAG, "parse package finish! appId different return!");
                        if (intent.getBooleanExtra("state_flag", false)) {
                            result = 1;
                        }
                        EventLogger.onLaunchEndEvent(intent, result, "appId not current");
                    } else {
                        if (!appPackage.isValid()) {
                            ErrorReporter.error(TAG, "parse package error");
                            EventLogger.onLaunchEndEvent(intent, -1, "parse package error");
                            Toast.makeText(LetoAppActivity.this, "应用包解析出错，请退出重试！", Toast.LENGTH_SHORT).show();
                            ActivityUtil.finish(LetoAppActivity.this);
                        } else {
                            // Guards against a parse result that arrives after initViews stopped
                            // early and left these fields unset.
                            if (LetoAppActivity.this.mAppEngine == null || LetoAppActivity.this.mainLayout == null) {
                                ErrorReporter.error(TAG, "AppEngine or MainLayout is null");
                                EventLogger.onLaunchEndEvent(intent, -1, "env is incorrect");
                                Toast.makeText(LetoAppActivity.this, "应用环境出错，请退出重试！", Toast.LENGTH_SHORT).show();
                                ActivityUtil.finish(LetoAppActivity.this);
                            } else {
                                String title = intent.getStringExtra("title");
                                String icon = intent.getStringExtra("icon_url");
                                int engineType = appPackage.getEngineType();
                                // Sets the recents entry from the intent's icon and title extras
                                // and from the package's engine type.
                                ActivityUtil.setTaskDescription(LetoAppActivity.this, icon, title, engineType);
                                ErrorReporter.info(TAG, "mAppEngine.openAppPage(appPackage, intent, mLaunchedCallback) ======" + mainLayout.getVisibility());
                                LetoAppActivity.this.mAppEngine.openAppPage(appPackage, intent, launchedCallback);
                                for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
                                    listener.onLetoAppLoaded(null, appId);
                                }
                                // Clearing first means a reload from reloadContainer or
                                // onLoginRestartExit leaves mainLayout holding a single container
                                // view.
                                mainLayout.removeAllViews();
                                ErrorReporter.info(TAG, "mAppEngine.openAppPage(appPackage, intent, mLaunchedCallback) mMainLayout.removeAllViews() " +
                                        " ======" + mainLayout.getVisibility());
                                mainLayout.addView(LetoAppActivity.this.mAppEngine.getContainerView());
                                ErrorReporter.info(TAG, "mMainLayout.addView(mAppEngine.getContainerView()) ===" + mainLayout.getVisibility());
                            }
                        }
                    }
                } else {
                    ErrorReporter.error(TAG, "is finish, return");
                    EventLogger.onLaunchEndEvent(intent, -1, "activity destroyed");
                }
            }
        });
    }

    /**
     * Handles a relaunch of the running activity, checked in this order: share result, forwarded
     * activity result, pre-create request, empty appId, different app (full rebuild), same app
     * with a page path, and same app from a notification. Anything else only logs a launch end
     * with result 1.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        ErrorReporter.info(TAG, "onNewIntent ======");
        ErrorReporter.info(TAG, "intent.KEY_FROM_NOTIFY:" + intent.getBooleanExtra(KEY_FROM_NOTIFY, false));
        ErrorReporter.info(TAG, "intent.KEY_NOTIFY_PAGE_PATH:" + intent.getStringExtra(KEY_NOTIFY_PAGE_PATH));
        if (intent == null) {
            ErrorReporter.info(TAG, "onNewIntent ====== return ");
            return;
        }

        if (intent.getBooleanExtra(KEY_INTENT_SHARE_BACK, false)) {
            ErrorReporter.info(TAG, "KEY_INTENT_SHARE_BACK return ");
            final String eventName = intent.getStringExtra("share_event_name");
            final int eventId = intent.getIntExtra("share_event_id", -1);
            final int errorCode = intent.getIntExtra("share_error_code", -1);
            // A share result is forwarded only when the event name is non-empty and the id is not
            // -1, the default for a missing extra.
            if (!TextUtils.isEmpty(eventName) && eventId != -1) {
                this.mAppEngine.onShareResult(eventName, eventId, errorCode);
            }
            return;
        }

        // Another process forwards an activity result here; the embedded result intent goes
        // through the same handleActivityResult path as onActivityResult.
        if (intent.getBooleanExtra(KEY_INTENT_PROCESS_TASK_BACK, false)) {
            ErrorReporter.info(TAG, "KEY_INTENT_PROCESS_TASK_BACK return ");
            int requestCode = intent.getIntExtra("request_code", 0);
            this.handleActivityResult(requestCode, requestCode, (Intent) intent.getParcelableExtra("task_data_result"));
            return;
        }

        EventLogger.onLaunchStartEvent(intent);
        String appId = intent.getStringExtra("appid");
        String pagePath = intent.getStringExtra("pagepath");
        ErrorReporter.info(TAG, "onNewIntent before  appId " + appId + " mAppId " + pagePath);
        if ("true".equals(intent.getStringExtra("preCreate"))) {
            // A pre-create request never replaces the running app. The task goes to the background
            // if this instance was itself pre-created or is not in the foreground.
            if (this.preCreate || !this.resumed) {
                this.moveTaskToBack(true);
            }

            EventLogger.onLaunchEndEvent(intent, 1, null);
            ErrorReporter.info(TAG, "KEY_INTENT_PRE_CREATE return  appId " + appId + " mAppId " + pagePath);
        } else if (TextUtils.isEmpty(appId)) {
            ErrorReporter.info(TAG, "TextUtils.isEmpty(appId) return  appId " + appId + " mAppId " + pagePath);
            EventLogger.onLaunchEndEvent(intent, -1, "onNewIntent appId is empty");
        } else {
            this.preCreate = false;
            ErrorReporter.info(TAG, "onNewIntent appId " + appId + " mAppId " + this.appId);
            // Switching apps tears down the old engine and reruns initViews with the new intent,
            // which creates a fresh engine, resolves the package and parses it.
            if (!TextUtils.equals(appId, this.appId)) {
                ErrorReporter.info(TAG, "onNewIntent  before init view appId " + appId + " mAppId " + this.appId);
                this.setIntent(intent);
                this.packagePath = intent.getStringExtra(KEY_INTENT_FILE_PATH);
                this.packageFileName = String.format("%s.mgcpkg", appId);
                this.appConfig = new AppConfig(appId, LoginManager.getUserId(this));
                this.resetEngine();
                this.initViews(this.getApplicationContext());
                ErrorReporter.info(TAG, "onNewIntent  onPackageChanged appId " + appId + " mAppId " + this.appId);
            } else if (!TextUtils.isEmpty(pagePath)) {
                ErrorReporter.info(TAG, "onNewIntent  mAppEngine.openAppPageForLaunched appId " + appId + " mAppId " + this.appId);
                this.setIntent(intent);
                this.mAppEngine.openAppPageForLaunched(intent, launchedCallback);
            } else {
                // Same app from a notification: there is no page reload, only a delayed navigation
                // of the service web view to the notified path.
                if (intent.getBooleanExtra(KEY_FROM_NOTIFY, false)) {
                    final String notifyToPage = intent.getStringExtra(KEY_NOTIFY_PAGE_PATH);
                    MainHandler.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorReporter.info(TAG, "initLaunchedCallback MainHandler.runOnUIThread navigateTo =======  " +
                                    mainLayout.getVisibility());
                            webViewManager.getServiceWebView().getInterfaceManager().getNavigator()
                                    .navigateTo(notifyToPage);
                        }
                    }, 300);
                }else{
                    EventLogger.onLaunchEndEvent(intent, 1, null);
                }
            }
        }
    }

    /**
     * Reopens the package named by the intent's appid and path extras; initViews stored the
     * resolved path under that key.
     */
    protected void onPackageChanged() {
        ErrorReporter.info(TAG, "onPackageChanged call back");
        Intent intent = this.getIntent();
        this.openAppPackage(intent.getStringExtra("appid"), intent.getStringExtra("path"), intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAppEngine stays null when initViews finished early for an empty appId, and in that case
        // resume does nothing.
        if (this.mAppEngine == null) {
            return;
        }
        this.resumed = true;
        // Back data from a finished sub-app is delivered once and then cleared, so a later resume
        // does not repeat it.
        this.mAppEngine.onResume(this.pendingBackData);
        this.pendingBackData = null;
        this.resumeTime = System.currentTimeMillis();
        for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
            listener.onLetoAppResumed(null, this.appId);
        }
        // Posted to the main layout so it runs after the view is attached, once the decor view's
        // attach info exists for enableDebugLayout.
        if (this.debugLayout) {
            this.mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    LetoAppActivity.this.enableDebugLayout();
                }
            });
        }
        if (this.apkFloatView != null) {
            this.apkFloatView.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.handleActivityResult(requestCode, resultCode, data);
        // 257 is the request code onInstall uses for the install-permission settings screen;
        // returning from it with result -1 retries the install.
        if (requestCode == 257 && resultCode == -1) {
            this.onInstall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mAppEngine.onPause();
        if (this.apkFloatView != null) {
            this.apkFloatView.onPause();
        }
        // Accumulates foreground time in milliseconds across each resume and pause pair. Resuming
        // at 10,000 and pausing at 70,000 adds 60,000, which onDestroy reports as 60 seconds;
        // 59,999 would report 59 because of integer division.
        this.playedTime += System.currentTimeMillis() - this.resumeTime;
        for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
            listener.onLetoAppPaused(null, this.appId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.resumed = false;
        // 0 is View.VISIBLE. If the user leaves while the splash is still up, the intent is marked
        // with session_pause "1" and a leave-during-launch event is logged.
        if (this.mainLayout.getVisibility() != 0) {
            ErrorReporter.debug(TAG, "user leave in launching");
            Intent intent = this.getIntent();
            intent.putExtra("session_pause", "1");
            EventLogger.onLaunchLeaveEvent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exit statistics and played-duration listeners run before the engine is reset, so they
        // still see the appId and appConfig of the app being closed.
        GameStatisticManager.statisticExitGameLog(this, appConfig, 0, 0);
        for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
            listener.onLetoAppExit(null, this.appId);
        }
        for (ILetoPlayedDurationListener listener : LetoEvents.getLetoPlayedDurationListeners()) {
            listener.getPlayedDurations(this.appId, this.playedTime / 1000);
        }
        if (keyboardLayout != null) {
            keyboardLayout.release();
        }
        this.resetEngine();
        LetoAppMainReceiver.onAppExit(this.getApplicationContext());
        EventBus.getDefault().unregister(this);
        // Unregistering can throw if registration never happened. The exception is swallowed and
        // the field is cleared either way.
        if (this.payReceiver != null) {
            try {
                unregisterReceiver(this.payReceiver);
            } catch (Exception e) {
            }
            this.payReceiver = null;
        }
        unregisterInstallReceiver();
        if (this.apkFloatView != null) {
            this.apkFloatView.destroy();
            this.apkFloatView = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is reported to the float view before normal dispatch; the return value still
        // comes from the superclass.
        if (this.apkFloatView != null) {
            this.apkFloatView.onTouch();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LetoTrace.d(TAG, "onConfigurationChanged " + newConfig);
        if (this.apkFloatView != null) {
            this.apkFloatView.onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The engine gets the first chance to consume back, then the menu listener may veto
        // closing; only when both decline does the activity finish.
        if (this.mAppEngine.onBackPressed()) {
            return;
        }

        if (this.menuListener != null &&
                this.menuListener.onLetoAppMenuCloseClicked()) {
            return;
        }

        this.finish();
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        try {
            return super.moveTaskToBack(nonRoot);
        } catch (Throwable t) {
            EventLogger.onExceptionEvent("move task to back error");
            ActivityUtil.finish(this);
            return false;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ErrorReporter.debug(TAG, "onTrimMemory level:" + level);
    }

    /**
     * Restores the status bar when the current page used a custom navigation bar, hides and
     * empties mainLayout, and then destroys the engine. With no engine it does nothing.
     */
    private void resetEngine() {
        if (this.mAppEngine != null) {
            if (this.mAppEngine.getCurrentPage() != null && this.mAppEngine.getCurrentPage().getNavigationBar().isCustomStyle()) {
                StatusBarUtil.reset(this);
            }

            this.mainLayout.setVisibility(View.INVISIBLE);
            this.mainLayout.removeAllViews();
            this.mAppEngine.destroy();
        }
    }

    // Turns on the framework's layout-bounds drawing through the hidden AttachInfo flag.
    private void enableDebugLayout() {
        // Any reflection failure, such as a field missing on this platform build, is ignored and
        // the layout is drawn without bounds.
        try {
            View decorView = this.getWindow().getDecorView();
            Field field = View.class.getDeclaredField("mAttachInfo");
            field.setAccessible(true);
            Object attachInfo = field.get(decorView);
            field = attachInfo.getClass().getDeclaredField("mDebugLayout");
            field.setAccessible(true);
            field.set(attachInfo, true);
        } catch (Exception e) {
        }

    }

    /**
     * Hides or shows the current page's navigation bar and switches the immersive system UI flags
     * together. It reports true even when no page exists.
     */
    @Override
    @Keep
    public final boolean switchFullScreen(boolean fullScreen, boolean animation) {
        AppPage page = this.mAppEngine.getCurrentPage();
        if (page != null) {
            page.getNavigationBar().setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }

        setSystemUiFullScreen(fullScreen);

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void setSystemUiFullScreen(boolean fullScreen) {
        // Reads the current flags and adds or removes only these six, so other bits already set on
        // the decor view survive.
        int vis = this.getWindow().getDecorView().getSystemUiVisibility();
        if (fullScreen) {
            this.getWindow().getDecorView().setSystemUiVisibility(vis |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(vis &
                    (~View.SYSTEM_UI_FLAG_LAYOUT_STABLE) &
                    (~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) &
                    (~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) &
                    (~View.SYSTEM_UI_FLAG_FULLSCREEN) &
                    (~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) &
                    (~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        }
    }

    @Override
    @Keep
    public void onNavigationBackClick() {
        this.onBackPressed();
    }

    @Override
    public void setLetoAppMenuListener(ILetoAppMenuListener listener) {
        this.menuListener = listener;
    }

    @Override
    public void switchMode(int mode) {
        // Mode 1 selects the menu button's mode 1; any other value selects 0.
        if (1 == mode) {
            this.menuButton.setMode(1);
        } else {
            this.menuButton.setMode(0);
        }

        // The button sits 10 dp below the top, plus the status bar height when the page uses a
        // custom navigation bar. If dip2px gives 20 px and the status bar is 48 px, the top margin
        // becomes 68 px.
        boolean showingNav = this.mAppEngine.getCurrentPage() != null && this.mAppEngine.getCurrentPage().getNavigationBar().isCustomStyle();
        ((FrameLayout.LayoutParams) this.menuButton.getLayoutParams())
                .topMargin = DensityUtil.dip2px(this, 10) + (showingNav ? UIUtil.getStatusBarHeight(this) : 0);
    }

    /**
     * Returns the menu button's bounds in screen coordinates. A button at (900, 60) sized 180 by
     * 64 gives Rect(900, 60, 1080, 124).
     */
    @Override
    public Rect getMenuButtonBoundingClientRect() {
        int[] location = new int[2];
        this.menuButton.getLocationOnScreen(location);
        int width = this.menuButton.getWidth();
        int height = this.menuButton.getHeight();
        Rect rect = new Rect(location[0], location[1], location[0] + width, location[1] + height);

        return rect;
    }

    @Override
    public WebViewManager getWebViewManager() {
        return this.webViewManager;
    }

    @Override
    public AppEngine getAppEngine() {
        return this.mAppEngine;
    }

    @Override
    public void onOpLeftClick() {
        this.showOptionDialog();
    }

    @Override
    public void onOpRightClick() {
        // Follows the same close path as onBackPressed, but without asking the engine first.
        if (this.menuListener != null &&
                this.menuListener.onLetoAppMenuCloseClicked()) {
            return;
        }

        this.finish();
    }

    private void showOptionDialog() {
        try {
            AppPage page = this.mAppEngine.getCurrentPage();
            PageWebView pageWebView;
            final String[] strings;
            // The single option is offered only when the current page's web view has finished
            // loading; otherwise no dialog appears.
            if (page != null && (pageWebView = page.getCurrentPageWebView()) != null) {
                if (pageWebView.isLoaded()) {
                    strings = new String[]{"转发"};
                } else {
                    strings = null;
                }
            } else {
                strings = null;
            }

            if (strings == null) {
                return;
            }

            // Builds a full-width sheet at the bottom of the screen. Position 0, the only item,
            // shares the current page, and any tap dismisses the sheet.
            final Dialog dialog = new Dialog(this, MResource.getIdByName(this, "R.style.TransparentDialog"));
            View moreOptsView = View.inflate(this, MResource.getIdByName(this, "R.layout.leto_app_more_options"),
                    null);
            moreOptsView.setBackgroundColor(-1);
            ListView moreOptsLv = (ListView) moreOptsView.findViewById(MResource.getIdByName(this, "R.id.list_view"));
            ArrayAdapter<String> adapter = new ArrayAdapter(this,
                    MResource.getIdByName(this, "R.layout.leto_app_more_options_item"),
                    MResource.getIdByName(this, "R.id.item_text"), strings);
            moreOptsLv.setAdapter(adapter);
            moreOptsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position == 0) {
                        LetoAppActivity.this.mAppEngine.share(false);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(moreOptsView);
            ViewGroup.LayoutParams layoutParams = moreOptsView.getLayoutParams();
            // The width is set after setContentView, once the view has layout params from the
            // dialog's content frame.
            layoutParams.width = this.getResources().getDisplayMetrics().widthPixels;
            moreOptsView.setLayoutParams(layoutParams);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM);
            }

            dialog.show();
        } catch (Exception e) {
            ErrorReporter.warn(TAG, "showOptionDialog exception", e);
        }

    }

    @Keep
    public IExternalService getExternalService() {
        return new DefaultExternalService();
    }

    /**
     * Empty hooks for subclasses. initViews calls onError with "invalid appId" before it finishes
     * the activity.
     */
    @Keep
    public void onEvent(String message) {
    }

    @Keep
    public void onError(String message, Throwable error) {
    }

    @Override
    public String getAppId() {
        return this.appId;
    }

    @Override
    public String getRunningGameId() {
        return this.appId;
    }

    @Override
    public AppConfig getAppConfig() {
        return this.appConfig;
    }

    @Override
    public IApiManager getApiManager() {
        return this.jsApiManager;
    }

    @Override
    public void notifyServiceSubscribeHandler(String event, String data, int persistent) {
        // Event names get the custom_event_ prefix unless they already carry it: "score" becomes
        // "custom_event_score", while "custom_event_score" stays as it is.
        final String finalEvent = !event.startsWith("custom_event_") ? "custom_event_" + event : event;
        this.webViewManager.getServiceWebView().getWeixinJSCore().subscribeHandler(finalEvent, data, persistent);
    }

    @Override
    public void notifyPageSubscribeHandler(String event, String data, int[] persistents) {

    }

    @Override
    public void pauseContainer() {

    }

    @Override
    public void resumeContainer() {

    }

    @Override
    public void killContainer() {
        this.finish();
    }

    @Override
    public void reloadContainer(String currentPage) {
        // Shows the splash again and reparses the same package with the intent saved by initViews.
        // Because mainLayout is invisible again, launchedCallback then plays the fade once more.
        this.mainLayout.setVisibility(View.INVISIBLE);
        this.splashView.setVisibility(View.VISIBLE);
        this.splashDot.startLoading();
        this.openAppPackage(this.appId, this.packagePath, this.currentIntent);
    }

    @Override
    public ViewGroup getAdContainer() {
        return this.adContainer;
    }

    @Override
    public void onPermissionRequested(String[] permissions, PendingApiInvocation invocation) {
        // Below API 23 the request is dropped: nothing is stored and the invocation's callback is
        // not called.
        if (Build.VERSION.SDK_INT >= 23) {
            // The invocation is stored under the comma-joined permission names and requested with
            // code 10000. handlePermissionResult joins the returned names the same way to find it,
            // so both sides must build the key identically.
            String key = StringUtil.join(",", Arrays.asList(permissions), true);
            this.pendingInvocations.put(key, invocation);
            this.requestPermissions(permissions, 10000);
        }
    }

    private void registerPayReceiver() {
        // Pay results arrive as broadcasts. The listener registered for the prepayId is removed
        // before use, so a repeated broadcast for the same id is ignored. errCode 0 succeeds; any
        // other value, including -1 when the extra is missing, fails with errStr.
        this.payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String prepayId = intent.getStringExtra("prepayId");
                int errCode = intent.getIntExtra("errCode", -1);
                String errStr = intent.getStringExtra("errStr");
                IJsApiListener listener = LetoAppActivity.this.payListeners.remove(prepayId);
                if (listener == null) {
                    return;
                }
                Map<String, Object> result = new HashMap<>();
                result.put("prepayId", intent.getStringExtra("prepayId"));
                if (errCode == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFail(errStr);
                }
            }
        };
        registerReceiver(this.payReceiver, new IntentFilter("broadsend.pay"));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getLetoContext() {
        return this;
    }

    @Override
    public void disableLogEvent(String name) {

    }

    @Override
    public boolean shouldShowMoreMenu() {
        return showMoreMenu;
    }

    /**
     * A float request made before gameModel exists waits here until refreshGameInfo replays it.
     */
    private boolean pendingApkFloat;
    private ApkFloatInfo pendingApkFloatInfo;
    /**
     * Created on first show and then kept. Lifecycle, touch and configuration callbacks are
     * forwarded to it while it is set, and onDestroy destroys and clears it.
     */
    ApkFloatView apkFloatView;

    @Override
    public void showApkFloatView(final ApkFloatInfo floatInfo) {
        LetoTrace.d(TAG, "showApkFloatView");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The float view needs the game model; show it once the game info has arrived.
                if (gameModel == null) {
                    pendingApkFloat = true;
                    pendingApkFloatInfo = floatInfo;
                    return;
                }
                if (apkFloatView == null) {
                    apkFloatView = ApkFloatView.create(LetoAppActivity.this);
                }
                apkFloatView.setGameModel(gameModel);
                apkFloatView.setHost(LetoAppActivity.this);
                apkFloatView.setFloatInfo(floatInfo);
                if (!apkFloatView.isShowing()) {
                    apkFloatView.show();
                } else {
                    LetoTrace.d(TAG, "skip it, apk float view is showing");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRestartExit(LoginRestartEvent event) {
        // Matches app ids ignoring case, then restarts the way reloadContainer does, parsing
        // packagePath again under the event's id.
        if (event.mAppid.equalsIgnoreCase(this.appConfig.getAppId())) {
            this.mainLayout.setVisibility(View.INVISIBLE);
            this.splashView.setVisibility(View.VISIBLE);
            this.splashDot.startLoading();
            this.openAppPackage(event.mAppid, this.packagePath, this.currentIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubAppBack(MiniAppBackEvent event) {
        // Stores the sub-app's extra data when this app launched it; onResume passes it to the
        // engine when the user returns.
        if (event.srcAppId.equalsIgnoreCase(this.getAppId())) {
            this.pendingBackData = event.extraData;
        }
    }

    // 2018: image picker, 2019: video picker, anything else goes to the js api listeners.
    private boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only for the image-picker branch. An image result without code 1004 still
        // runs the task; a task fresh from chooseImage then has no paths and answers onFail.
        ErrorReporter.debug(TAG, "ProcessTask onActivityResult requestCode=" + requestCode);
        String[] selectedPaths;
        if (null != data && requestCode == 2018) {
            if (resultCode == 1004) {
                // The picker returns ImageItem objects, and only their paths are passed on.
                ArrayList selectedImages = (ArrayList) data.getSerializableExtra("extra_result_items");
                selectedPaths = new String[selectedImages.size()];

                for (int position = 0; position < selectedImages.size(); ++position) {
                    selectedPaths[position] = ((ImageItem) selectedImages.get(position)).path;
                }

                if (this.imagePickTask != null) {
                    this.imagePickTask.setSourcePaths(selectedPaths);
                }
            }

            // The copying or compression runs on TaskExecutor, off the UI thread.
            TaskExecutor.getInstance().execute(this.imagePickTask);
            return true;
        } else if (null != data && requestCode == 2019) {
            ArrayList selectedImages = (ArrayList) data.getSerializableExtra("SELECT_PICKERS");
            selectedPaths = new String[selectedImages.size()];

            for (int position = 0; position < selectedImages.size(); ++position) {
                selectedPaths[position] = ((ImageItem) selectedImages.get(position)).path;
            }

            if (this.videoPickTask != null) {
                this.videoPickTask.setSourcePaths(selectedPaths);
            }

            TaskExecutor.getInstance().execute(this.videoPickTask);
        } else {
            // Everything else, including scan request 32, goes to the listener registered for its
            // request code.
            this.handleJsApiActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    private void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Callbacks added through addPermissionCallback take priority over the 10000 route and are
        // removed, so each fires once. Each permission is reported separately, with 0 meaning
        // granted. An empty permissions array, as after an interrupted request, gives a single
        // onDenied with an empty name.
        IPermissionCallback permissionCallback = this.permissionCallbacks.remove(requestCode);
        if (permissionCallback != null) {
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; ++i) {
                    if (grantResults[i] == 0) {
                        permissionCallback.onGranted(permissions[i]);
                    } else {
                        permissionCallback.onDenied(permissions[i]);
                    }
                }
            } else {
                permissionCallback.onDenied("");
            }
        } else if (requestCode == 10000) {
            boolean allGranted = true;
            // Any non-zero result marks the batch as denied; an empty grant array counts as all
            // granted.
            for (int grantResult : grantResults) {
                if (grantResult != 0) {
                    allGranted = false;
                    break;
                }
            }

            String key = StringUtil.join(",", Arrays.asList(permissions), true);
            PendingApiInvocation invocation = this.pendingInvocations.remove(key);
            if (invocation != null) {
                // A denial answers the waiting JS call with packageResultData(1, null). Approval
                // replays the original API call through jsApiManager with its saved event, params
                // and callback.
                if (!allGranted) {
                    invocation.callback.onResult(AbsModule.packageResultData(1, null));
                } else if (this.jsApiManager != null) {
                    this.jsApiManager.invoke(invocation.event, invocation.params, invocation.callback);
                }
            }
        }

    }

    @Override
    public void chooseImage(IChooseImageCallback listener, int maxCount, String sizeType, String sourceType, String cachePath) {
        // A new task replaces any earlier one, so only the latest caller gets a result; sizeType
        // later decides whether ImagePickTask compresses.
        this.imagePickTask = new ImagePickTask(listener, cachePath);
        this.imagePickTask.sizeType = sizeType;
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("SIZE_TYPE", sizeType);
        intent.putExtra("LIMIT_COUNT", maxCount);
        intent.putExtra("SOURCE_TYPE", sourceType);
        // Request code 2018 routes the picker's answer into handleActivityResult's image branch.
        this.startActivityForResult(intent, 2018);
    }

    @Override
    public void chooseVideo(IChooseVideoCallback listener, String sourceType, int maxDuration, boolean compressed, String cachePath) {
        ErrorReporter.error(TAG, "MyIQBServiceClient.chooseVideo=" + sourceType);
        // Follows the same pattern as chooseImage, with request code 2019. The picker also gets a
        // temp path of cachePath plus a new file name plus ".mp4".
        this.videoPickTask = new VideoPickTask(listener, cachePath);
        this.videoPickTask.compress = compressed;
        this.videoPickTask.sizeType = sourceType;
        Intent intent = new Intent(this, VideoGridActivity.class);
        intent.putExtra("MAX_DURATION", maxDuration);
        intent.putExtra("SOURCE_TYPE", sourceType);
        intent.putExtra("DURATION", maxDuration);
        intent.putExtra("TEMP_PATH", cachePath + FileHelper.newFileName() + ".mp4");
        this.startActivityForResult(intent, 2019);
    }

    @Override
    public void onOpenDocument(IOpenDocumentCallback l, String filePath) {
        try {
            // Opens the file in whatever app handles its MIME type. Success is reported as soon as
            // startActivity returns; an exception, such as no matching handler, reports onFail.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = MimeTypeUtil.getMimeType(filePath);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), type);
            this.startActivity(intent);
            l.onSuccess();
        } catch (Exception e) {
            ErrorReporter.warn(TAG, e.getMessage());
            l.onFail();
        }

    }

    @Override
    public void onPreviewImage(IPreviewImageCallback listener, String current, String[] urls) {
        try {
            Intent intent = new Intent();
            intent.setClassName(this.getPackageName(), AppPreViewImageActivity.class.getName());
            ArrayList<ImageItem> items = new ArrayList<>();
            // position ends at the last index whose URL equals current, so urls [a, b, c] with
            // current b give position 1. An empty current or null urls send an empty list with
            // position 0.
            int position = 0;
            boolean isEmpty = TextUtils.isEmpty(current);
            if (!isEmpty && urls != null) {
                for (int i = 0; i < urls.length; ++i) {
                    String url = urls[i];
                    if (TextUtils.equals(current, url)) {
                        position = i;
                    }

                    ImageItem item = new ImageItem();
                    item.path = url;
                    items.add(item);
                }
            }

            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_image_items", items);
            intent.putExtra("extra_from_items", true);
            this.startActivity(intent);
            listener.onSuccess();
        } catch (Exception e) {
            listener.onFail();
        }

    }

    @Override
    public void saveImageToPhotosAlbum(ISaveImageCallback listener, String filePath) {
        String directory = AlbumUtil.getAlbumDir();
        // A file already inside the album directory is refused. Otherwise it is copied to the
        // album directory under its own name, and the media scanner is told about the copy. With
        // album dir "/sdcard/Album/" and file "/tmp/a.jpg", the copy is "/sdcard/Album/a.jpg".
        if (filePath.startsWith(directory)) {
            listener.onFail();
        } else {
            File file = new File(filePath);
            String newPath = directory + file.getName();
            FileHelper.copyFile(file, newPath);
            AlbumUtil.notifyMediaScanner(this, new File(newPath));
            listener.onSuccess();
        }

    }

    @Override
    public void saveVideoToPhotosAlbum(ISaveVideoCallback listener, String filePath) {
        String directory = AlbumUtil.getAlbumDir();
        // Applies the same rule as saveImageToPhotosAlbum to videos.
        if (filePath.startsWith(directory)) {
            listener.onFail();
        } else {
            File file = new File(filePath);
            String newPath = directory + file.getName();
            FileHelper.copyFile(file, newPath);
            AlbumUtil.notifyMediaScanner(this, new File(newPath));
            listener.onSuccess();
        }

    }

    @Override
    public void scanCode(final IJsApiListener listener, final JSONObject params) {
        // If camera permission is already granted, scanning starts now. Otherwise it starts from
        // the grant callback, and a denial reports "permission denied" when a listener exists.
        PermissionRequest permissionRequest = (new PermissionRequest.Builder()).setActivity(this).forPermission("android.permission.CAMERA");
        if (permissionRequest.isGranted()) {
            this.startScan(listener, params);
        } else {
            permissionRequest.setCallback(new IPermissionCallback() {
                @Override
                public void onGranted(String permission) {
                    LetoAppActivity.this.startScan(listener, params);
                }

                @Override
                public void onDenied(String permission) {
                    if (listener != null) {
                        listener.onFail("permission denied");
                    }

                }
            }).request(this);
        }
    }

    private void startScan(IJsApiListener listener, JSONObject params) {
        // The listener is stored under request code 32 before the scanner starts, so
        // handleJsApiActivityResult can find it when the result returns.
        this.activityResultListeners.put(32, listener);
        Intent intent = new Intent(this, ScanCaptureActivity.class);
        intent.putExtra("onlyFromCamera", params.optBoolean("onlyFromCamera"));
        JSONArray scanTypeArray = params.optJSONArray("scanType");
        // Without a scanType array the scanner is asked for both barCode and qrCode.
        if (scanTypeArray == null) {
            scanTypeArray = new JSONArray();
            scanTypeArray.put("barCode");
            scanTypeArray.put("qrCode");
        }

        intent.putExtra("scanType", scanTypeArray.toString());
        this.startActivityForResult(intent, 32);
    }

    @Override
    public void showActionSheet(final IActionSheetCallback callback, final String[] itemList,
                                String alertText, String itemColor, String apiName) {
        // Built on the UI thread. Tapping an item reports its index and dismisses the sheet, while
        // back or a tap outside calls onCancel. A plain dismiss does not fire the cancel listener,
        // so a chosen item is not also reported as cancelled.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = View.inflate(LetoAppActivity.this,
                        MResource.getIdByName(LetoAppActivity.this, "R.layout.leto_app_actionsheet"), null);

                final AlertDialog dialog = new CustomAlertDialog(LetoAppActivity.this,
                        MResource.getIdByName(LetoAppActivity.this, "R.style.CustomAlertDialogBackground"));
                ListView listView = (ListView) view.findViewById(MResource.getIdByName(LetoAppActivity.this,
                        "R.id.lv_actionsheet"));
                ArrayAdapter<String> adapter = new ArrayAdapter(LetoAppActivity.this,
                        MResource.getIdByName(LetoAppActivity.this, "R.layout.leto_app_actionsheet_item"),
                        MResource.getIdByName(LetoAppActivity.this, "R.id.tv_item"), itemList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        callback.onItemClick(i);
                        dialog.dismiss();
                    }
                });
                dialog.setView(view);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        callback.onCancel();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void showModal(final IShowModalCallback callback, final String alertTitle, final String content, final boolean showCancel,
                          final String cancelText, final String cancelColor, final String confirmText, final String confirmColor) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = View.inflate(LetoAppActivity.this,
                        MResource.getIdByName(LetoAppActivity.this, "R.layout.leto_app_modal"), null);
                TextView alertTitleTv = (TextView) view.findViewById(MResource.getIdByName(LetoAppActivity.this,
                        "R.id.tv_title"));
                TextView contentTv = (TextView) view.findViewById(MResource.getIdByName(LetoAppActivity.this,
                        "R.id.tv_content"));
                TextView cancelTv = (TextView) view.findViewById(MResource.getIdByName(LetoAppActivity.this,
                        "R.id.tv_cancel"));
                TextView confirmTv = (TextView) view.findViewById(MResource.getIdByName(LetoAppActivity.this,
                        "R.id.tv_confirm"));
                // Without a title the content text turns black; with one, the title is shown and
                // the content uses a different fixed colour.
                if (TextUtils.isEmpty(alertTitle)) {
                    alertTitleTv.setVisibility(View.GONE);
                    contentTv.setTextColor(Color.BLACK);
                } else {
                    alertTitleTv.setText(alertTitle);
                    alertTitleTv.setVisibility(View.VISIBLE);
                    contentTv.setTextColor(-1979711488);
                }

                contentTv.setText(content);
                // A hidden cancel button uses INVISIBLE, so it keeps its space and the confirm
                // button does not move.
                if (showCancel) {
                    cancelTv.setText(cancelText);
                    cancelTv.setTextColor(Color.parseColor(ColorUtil.standardizeColor(cancelColor)));
                } else {
                    cancelTv.setVisibility(View.INVISIBLE);
                }

                confirmTv.setText(confirmText);
                confirmTv.setTextColor(Color.parseColor(ColorUtil.standardizeColor(confirmColor)));
                final AlertDialog dialog = new CustomAlertDialog(LetoAppActivity.this,
                        MResource.getIdByName(LetoAppActivity.this, "R.style.CustomAlertDialogBackground"));
                dialog.setView(view);
                dialog.setCancelable(true);
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Cancel and back both report ("false", "true"), while confirm reports
                        // ("true", "false"); the two strings reach the callback in that order.
                        callback.onResult("false", "true");
                        dialog.dismiss();
                    }
                });
                confirmTv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        callback.onResult("true", "false");
                        dialog.dismiss();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        callback.onResult("false", "true");
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void startRecord(IJsApiListener listener, String path, JSONObject params) {
        // Only one recording exists at a time: an active helper is stopped before the new one is
        // configured with the target path and started.
        if (this.recordHelper != null) {
            this.recordHelper.stop();
        }

        this.recordHelper = new RecordHelper();
        this.recordHelper.filePath = path;
        this.recordHelper.init(this, listener, params);
        this.recordHelper.start(this);
    }

    @Override
    public void addPermissionCallback(int requestCode, IPermissionCallback callback) {
        // A second callback under the same request code replaces the first; handlePermissionResult
        // removes the callback when it fires.
        this.permissionCallbacks.put(requestCode, callback);
    }

    @Override
    public void addKeyboardShowHideListener(IKeyboardShowHideListener listener) {
        this.keyboardLayout.addListener(listener);
    }

    @Override
    public void removeKeyboardShowHideListener(IKeyboardShowHideListener listener) {
        this.keyboardLayout.removeListener(listener);
    }

    @Override
    public void pauseRecord() {
        if (this.recordHelper != null) {
            this.recordHelper.pause();
        }
    }

    @Override
    public void resumeRecord() {
        if (this.recordHelper != null) {
            this.recordHelper.resume();
        }
    }

    @Override
    public void stopRecord() {
        try {
            // Clearing the field turns pauseRecord and resumeRecord into no-ops after stopping. If
            // stop throws, the exception is printed and the field stays set.
            if (this.recordHelper != null) {
                this.recordHelper.stop();
                this.recordHelper = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void navigateBackMiniProgram(IJsApiListener jsApiListener, final JSONObject jsonObject) {
        // Posts the back event carrying srcAppId, this app's id and extraData, then finishes; the
        // launching activity's onSubAppBack stores that data for its next onResume. The JS
        // listener is answered right away on the calling thread, possibly before the runnable
        // runs.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiniAppBackEvent backEvent = new MiniAppBackEvent(srcAppId, getAppId(), jsonObject.optJSONObject("extraData"));
                EventBus.getDefault().post(backEvent);

                LetoAppActivity.this.finish();
            }
        });
        if (jsApiListener != null) {
            jsApiListener.onSuccess(null);
        }
    }

    @Override
    public void onPageLoadStart() {
        ErrorReporter.debug(TAG, "onPageLoadStart..");
    }

    @Override
    public void onPageLoadFinish() {
        ErrorReporter.debug(TAG, "onPageLoadFinish!!");
    }

    @Override
    public void setActivityResultListener(int requestCode, IJsApiListener listener) {
        this.activityResultListeners.put(requestCode, listener);
    }

    private void handleJsApiActivityResult(int requestCode, int resultCode, Intent data) {
        ErrorReporter.debug(TAG, "handleJsApiActivityResult requestCode=" + requestCode);
        // The listener is removed, so each registered request gets one answer. A result code other
        // than -1 fails with "canceled", and a null intent fails with "data empty". An __error__
        // extra set to true fails with __errormsg__. Otherwise every extra is copied into the
        // success map, which is empty when there are no extras.
        IJsApiListener listener = this.activityResultListeners.remove(requestCode);
        if (listener != null) {
            if (resultCode != -1) {
                listener.onFail("canceled");
            } else if (data == null) {
                listener.onFail("data empty");
            } else {
                Bundle bundle = data.getExtras();
                Map<String, Object> result = new HashMap<>();
                if (bundle != null) {
                    if (bundle.getBoolean("__error__", false)) {
                        listener.onFail(bundle.getString("__errormsg__"));
                    } else {
                        for (String key : bundle.keySet()) {
                            result.put(key, bundle.get(key));
                        }

                        listener.onSuccess(result);
                    }
                } else {
                    listener.onSuccess(result);
                }
            }
        }

    }

    @Override
    public void onInstall() {
        // Needs the game model for the APK URL and package name; without it the install is
        // skipped.
        if (this.gameModel == null) {
            LetoTrace.d(TAG, "The app info is null");
            return;
        }
        String apkFilePath = FileConfig.getApkFilePath(this, this.gameModel.getApkurl());
        File file = new File(apkFilePath);
        if (file.exists()) {
            // On API 26 and above without install permission, the user is sent to settings with
            // request 257, and onActivityResult retries this method on result -1.
            if (Build.VERSION.SDK_INT >= 26 && !BaseAppUtil.isHasInstallPermissionWithO(this)) {
                ToastUtil.s(this, "请开启安装应用权限");
                BaseAppUtil.startInstallPermissionSettingActivity(this, 257);
                return;
            }
            // The receiver is registered before installation starts, so it is already listening
            // when the installer adds the package.
            listenerInstall(this.gameModel.getApkpackagename());
            BaseAppUtil.installApk(this, file);
        } else {
            LetoTrace.d(TAG, "install file is not exists....");
        }
    }

    public void onInstallComplete() {
        if (this.apkFloatView != null) {
            this.apkFloatView.onInstallComplete();
        }
    }

    private void unregisterInstallReceiver() {
        // Errors from unregistering are swallowed, and the field is cleared in every case.
        if (this.installReceiver != null) {
            try {
                unregisterReceiver(this.installReceiver);
            } catch (Throwable e) {
            }
            this.installReceiver = null;
        }
    }

    public void listenerInstall(String packageName) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addDataScheme("package");
        // Any earlier receiver is removed first, so at most one install listener exists.
        unregisterInstallReceiver();
        this.installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The package name is the data URI's scheme-specific part:
                // "package:com.example.game" gives "com.example.game". Broadcasts for other
                // packages are ignored.
                String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                if (pkg == null || !pkg.equals(packageName)) {
                    return;
                }
                try {
                    // On a match the receiver unregisters itself and then notifies the float view
                    // through onInstallComplete; both steps swallow errors.
                    LetoAppActivity.this.unregisterReceiver(LetoAppActivity.this.installReceiver);
                } catch (Throwable e) {
                }
                try {
                    LetoAppActivity.this.onInstallComplete();
                } catch (Throwable e) {
                }
            }
        };
        try {
            registerReceiver(this.installReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Runs off the UI thread after the image picker returns. It copies or JPEG-compresses each
     * picked file into tempDir and answers the callback, from the worker thread, with paths
     * relative to the app. The progress dialog is created and dismissed through runOnUiThread.
     */
    private class ImagePickTask implements Runnable {
        IChooseImageCallback callback;
        String[] sourcePaths = null;
        String tempDir = null;
        ProgressDialog progressDialog = null;
        String sizeType = "";

        ImagePickTask(IChooseImageCallback callback, String tempPath) {
            this.callback = callback;
            this.tempDir = tempPath;
        }

        public void setSourcePaths(String[] paths) {
            this.sourcePaths = paths;
        }

        private boolean needsCompress() {
            // Any sizeType containing "compressed", such as "original,compressed", turns
            // compression on; null or "original" leaves the files copied as they are.
            return this.sizeType != null && this.sizeType.contains("compressed");
        }

        @Override
        public void run() {
            boolean needsCompress = this.needsCompress();
            if (needsCompress) {
                LetoAppActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = new ProgressDialog(LetoAppActivity.this);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("压缩中,请稍后...");
                        progressDialog.show();
                    }
                });
            }
            // The app id is the first path segment of tempDir after the root path. With root "/r/"
            // and tempDir "/r/app1/tmp/" the remainder is "app1/tmp/", giving "app1". tempDir must
            // hold a slash after the root part, or substring(0, -1) throws.
            String publicPath = this.tempDir.replace(FileHelper.getRootPath(LetoAppActivity.this), "");
            String appId = publicPath.substring(0, publicPath.indexOf("/"));
            List<String> relativePathsList = new ArrayList<>();

            // A null sourcePaths skips the loop entirely, leaving the list empty so the callback
            // gets onFail.
            for (int i = 0; this.sourcePaths != null && i < this.sourcePaths.length; i++) {
                String sourcePath = this.sourcePaths[i];
                File file = new File(sourcePath);
                String tempPath = this.tempDir + file.getName();
                String relativePath = FileHelper.toRelativePath(LetoAppActivity.this, appId, tempPath);
                // Compression decodes the whole image and writes it as JPEG at quality 50,
                // replacing any old temp file with the same name.
                if (needsCompress) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
                        File tmpFile = new File(tempPath);
                        tmpFile.delete();
                        if (!tmpFile.getParentFile().exists()) {
                            tmpFile.getParentFile().mkdirs();
                        }

                        tmpFile.createNewFile();
                        FileOutputStream fOut = new FileOutputStream(tmpFile);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                        } finally {
                            fOut.close();
                        }
                        relativePathsList.add(relativePath);
                    } catch (OutOfMemoryError e) {
                        relativePathsList.add(relativePath);
                        FileHelper.copyFile(file, tempPath);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else {
                    relativePathsList.add(relativePath);
                    FileHelper.copyFile(file, tempPath);
                }
            }

            // At least one path makes the call succeed; an empty list, from no selection or from
            // all files failing, reports onFail.
            if (!relativePathsList.isEmpty()) {
                String[] result = new String[relativePathsList.size()];
                relativePathsList.toArray(result);
                this.callback.onSuccess(result);
            } else {
                this.callback.onFail();
            }

            // Both posts go to the UI thread in order, so the dismiss runs after the dialog was
            // created.
            if (needsCompress) {
                LetoAppActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs off the UI thread after the video picker returns. It copies each picked file into
     * tempDir, then reads the duration, size and dimensions of the first copy only. sourcePaths
     * must be set before run, because this loop does not check for null.
     */
    private class VideoPickTask implements Runnable {
        IChooseVideoCallback callback;
        String[] sourcePaths = null;
        String tempDir = null;
        String sizeType;
        boolean compress;

        VideoPickTask(IChooseVideoCallback callback, String tempPath) {
            this.callback = callback;
            this.tempDir = tempPath;
        }

        private boolean isCompress() {
            return this.compress;
        }

        @Override
        public void run() {
            boolean needsCompress = this.isCompress();
            List<String> relativePathsList = new ArrayList<>();
            String publicPath = this.tempDir.replace(FileHelper.getRootPath(LetoAppActivity.this), "");
            String appId = publicPath.substring(0, publicPath.indexOf("/"));

            for (int i = 0; i < this.sourcePaths.length; i++) {
                String sourcePath = this.sourcePaths[i];
                File file = new File(sourcePath);
                String tempPath = this.tempDir + file.getName();
                if (needsCompress) {
                    try {
                        // With compression requested the file is only copied, and not even that
                        // when it already sits at tempPath. List entries are absolute here; only
                        // the reported first file is turned into a relative path.
                        if (!TextUtils.equals(file.getAbsolutePath(), tempPath)) {
                            File tmpFile = new File(tempPath);
                            tmpFile.delete();
                            if (!tmpFile.getParentFile().exists()) {
                                tmpFile.getParentFile().mkdirs();
                            }

                            tmpFile.createNewFile();
                            FileHelper.copyFile(file, tempPath);
                        }

                        relativePathsList.add(tempPath);
                    } catch (OutOfMemoryError e) {
                        relativePathsList.add(tempPath);
                        FileHelper.copyFile(file, tempPath);
                    } catch (Exception e) {
                        ErrorReporter.warn(TAG, e.getMessage());
                    }
                } else {
                    relativePathsList.add(tempPath);
                    FileHelper.copyFile(file, tempPath);
                }
            }

            if (!relativePathsList.isEmpty()) {
                String[] result = new String[relativePathsList.size()];
                relativePathsList.toArray(result);
                // Only the first selected video is described to the callback, with the duration in
                // milliseconds as the retriever reports it and the size in bytes.
                String tempPath = result[0];
                if (new File(tempPath).exists()) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(tempPath);
                        // Missing metadata makes parseInt throw, which reports onFail with the
                        // exception's message.
                        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        long size = (new File(tempPath)).length();
                        int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        String relativePath = FileHelper.toRelativePath(LetoAppActivity.this, appId, tempPath);
                        this.callback.onSuccess(relativePath, duration, size, height, width);
                    } catch (Exception e) {
                        ErrorReporter.warn(TAG, "errMsg=%s", e.getMessage());
                        this.callback.onFail(e.getMessage());
                    } finally {
                        // The retriever is released in every outcome, and release errors are
                        // ignored.
                        try {
                            retriever.release();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    this.callback.onFail("select failed");
                }
            } else {
                this.callback.onFail("not select item");
            }

        }

        public void setSourcePaths(String[] paths) {
            this.sourcePaths = paths;
        }
    }
}
