/*
 * Hosts one mini game in a full-screen web view, with an overlay layer above it for ads, command
 * icons and the coin float. onCreate builds the AppConfig from intent extras, loads the game's
 * index.html and asks the server for the game's details; each finished page load counts as the
 * service being ready. Page calls run on the main thread through _apiManager into the
 * ApiModuleManager, and results and module events are written back into the page with
 * evaluateJavascript. The lifecycle methods pause, resume and destroy the modules, the coin float
 * and the report polling; they also add up the played time and notify the LetoEvents listeners.
 */
package com.vallavan.lib.leto.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.ApiCallback;
import com.galrenex.leto.game.base.api.ApiModuleManager;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interact.GetGameInfoInteract;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.IApiManager;
import com.galrenex.leto.game.base.interfaces.ILetoExitListener;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.listener.ILetoLifecycleListener;
import com.galrenex.leto.game.base.listener.ILetoPlayedDurationListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.GameTaskResultBean;
import com.galrenex.leto.game.base.mgc.bean.LotteryDailyInfoResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.statistic.ReportTaskManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.event.ExitEvent;
import com.pelnefen.game.base.event.FloatIconRelocateEvent;
import com.pelnefen.game.base.event.FloatIconVisibilityEvent;
import com.pelnefen.game.base.event.GentleCloseEvent;
import com.vallavan.lib.leto.LetoLauncher;
import com.vallavan.lib.leto.mgc.coin.BaseCoinFloat;
import com.vallavan.lib.leto.mgc.coin.CoinFloatFactory;
import com.vallavan.lib.leto.mgc.dialog.GameDailyTaskDialog;
import com.vallavan.lib.leto.mgc.dialog.LotteryVideoDialog;
import com.vallavan.lib.leto.web.LetoWebViewClient;
import com.vallavan.lib.leto.widget.ExitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The game container: loads the game's index.html from its unpacked package into a web view. The
 * page's script calls WeixinJSCore.invokeHandler(event, params, callbackId); the call goes to the
 * JS API modules of ApiModuleManager, and the result comes back through
 * WeixinJSBridge.invokeCallbackHandler(callbackId, result). Module events reach the page through
 * WeixinJSBridge.subscribeHandler(event, data, webViewId).
 */
@Keep
public class LetoActivity extends Activity implements ILetoGameContainer {
    private static final String TAG = "LetoActivity";
    /**
     * The base request code; each permission request adds a running count to it.
     */
    private static final int REQUEST_PERMISSIONS = 0x200;

    protected AppConfig _appConfig;
    private ApiModuleManager _apiModuleManager;
    private WebView _webView;
    private FrameLayout _adContainer;
    private BaseCoinFloat _coinFloat;
    private ReportTaskManager _reportManager;
    private ProgressDialog _loadingDialog;
    /**
     * Calls that wait for a permission answer, keyed by request code; an entry is removed when its
     * answer comes.
     */
    private SparseArray<PendingApiInvocation> _pendingInvocations = new SparseArray<>();
    /**
     * The counter for the next request code; it only grows while the activity lives.
     */
    private int _permissionRequests;
    private TextView _dailyTaskIcon;
    private TextView _lotteryIcon;
    /**
     * Events whose calls and notifications are not logged; disableLogEvent fills it.
     */
    private Set<String> _noLogEvents = new HashSet<>();
    /**
     * Null until the game's details arrive; onBackPressed uses it to choose between leaving at
     * once and asking first.
     */
    private GameModel _gameModel;
    /**
     * The time of the last onResume; 0 means the game has not come to the front yet, which is how
     * onResume sends the start log only once.
     */
    private long _resumeTime;
    /**
     * The sum of foreground spans in milliseconds, added at each onPause and reported in seconds
     * on destroy; for example, spans of 90 s and 30 s give 120000 ms, reported as 120.
     */
    private long _playedTime;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String appId = intent.getStringExtra("app_id");
        // Missing extras become null strings or the given defaults: the scene falls back to
        // DEFAULT's ordinal, and the package type and both icon flags fall back to 0.
        _appConfig = new AppConfig(appId, intent.getStringExtra("user_id"));
        _appConfig.setScene(intent.getIntExtra("scene", LetoScene.DEFAULT.ordinal()));
        _appConfig.setSrcAppId(intent.getStringExtra("src_app_id"));
        _appConfig.setSrcAppPath(intent.getStringExtra("src_app_path"));
        _appConfig.setAppPath(intent.getStringExtra("app_path"));
        _appConfig.setClientKey(intent.getStringExtra("client_key"));
        _appConfig.setPackageType(intent.getIntExtra("package_type", 0));
        _appConfig.setGameName(intent.getStringExtra("game_name"));
        _appConfig.setIconUrl(intent.getStringExtra("game_icon"));
        _appConfig.setShareUrl(intent.getStringExtra("share_url"));
        _appConfig.setShareMessage(intent.getStringExtra("share_msg"));
        _appConfig.setShareTitle(intent.getStringExtra("share_title"));
        _appConfig.setIs_show_hb(intent.getIntExtra("show_lottery", 0));
        _appConfig.setIs_show_task(intent.getIntExtra("show_task_list", 0));

        FrameLayout root = new FrameLayout(this);
        _webView = new WebView(this);
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setDomStorageEnabled(true);
        _webView.getSettings().setAllowFileAccess(true);
        _webView.setWebViewClient(new LetoWebViewClient(_appConfig) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every finished page load, so a reloadContainer load fires the
                // launch callbacks again.
                onServiceReady();
            }
        });
        // The page's script finds the bridge object under this name.
        _webView.addJavascriptInterface(new JsBridge(), "WeixinJSCore");
        root.addView(_webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay sits above the web view and also holds the task and lottery icons that
        // addCommandIcon adds.
        _adContainer = new FrameLayout(this);
        root.addView(_adContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        _reportManager = new ReportTaskManager(this);
        _reportManager.setAppId(appId);
        _reportManager.setClientKey(_appConfig.getClientKey());
        _reportManager.setPackageType(_appConfig.getPackageType());

        // The module manager needs the activity and the filled config, so it is built after both;
        // the modules' resume, pause and destroy follow the activity's own.
        _apiModuleManager = new ApiModuleManager(this, _appConfig);
        _coinFloat = CoinFloatFactory.showFloat(this);
        // The registration is undone in onDestroy; the @Subscribe methods below receive their
        // events on the main thread.
        EventBus.getDefault().register(this);

        File index = new File(StorageUtil.getMiniAppSourceDir(this, appId), "index.html");
        // Loading starts here from the game's unpacked source directory; the server's details
        // arrive later through refreshGameInfo.
        _webView.loadUrl("file://" + index.getAbsolutePath());
        refreshGameInfo();
        // The loaded callbacks fire before the page has finished; launched and shown come later
        // from onServiceReady.
        for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
            listener.onLetoAppLoaded(this, appId);
        }
    }

    /**
     * The game's settings from the server (guess-you-like, share type, coins, ads) reach the
     * modules through the app config's update event.
     */
    private void refreshGameInfo() {
        GetGameInfoInteract.getGameInfo(this, _appConfig.getAppId(), new GetGameInfoInteract.GetGameInfoListener() {
            @Override
            public void onSuccess(GameModel game) {
                // The answer may come after the player has left; a null game or a finishing
                // activity changes nothing.
                if (game == null || isFinishing()) {
                    return;
                }
                _appConfig.setGameName(game.getName());
                _appConfig.setIconUrl(game.getIcon());
                _appConfig.setShareUrl(game.getShare_url());
                _appConfig.setShareMessage(game.getShare_msg());
                _appConfig.setShareTitle(game.getShare_title());
                _appConfig.setShareType(game.getShare_type());
                _appConfig.setClassify(game.getClassify());
                _appConfig.setHighrewardcoin(game.getHighrewardcoin());
                // The server's 1/0 flags become booleans here, while the lottery and task flags
                // are stored as raw ints and replace the intent's values.
                _appConfig.setGuessYouLikeEnabled(game.getIs_like() == 1);
                _appConfig.setAdEnabled(game.getIs_open_ad() == 1);
                _appConfig.setGame_reward_type(game.getGame_reward_type());
                _appConfig.setIs_show_hb(game.getIs_show_hb());
                _appConfig.setIs_show_task(game.getIs_show_task());
                // Fired after every field is set, so listeners see the whole update at once.
                _appConfig.triggerUpdatedEvent();
                _coinFloat.onGameInfoUpdated(_appConfig);
                // Set only after the config is updated; until then Back leaves at once.
                _gameModel = game;
                // Records the game in the user's list of played games.
                GameUtil.saveGameRecord(LetoActivity.this, LoginManager.getUserId(LetoActivity.this), GameUtil.USER_GAME_TYPE_PLAY, game);
            }

            @Override
            public void onFail(String code, String msg) {
                LetoTrace.w(TAG, "game info: " + msg);
            }
        });
    }

    public WebView getWebView() {
        return _webView;
    }

    /**
     * The object the page's script reaches as WeixinJSCore. The web view calls it on its own thread,
     * so the call is handed to the main thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public String invokeHandler(final String event, final String params, final int callbackId) {
            // The bridge returns null at once; the result reaches the page later through the
            // callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!_noLogEvents.contains(event)) {
                        LetoTrace.d(TAG, "invoke " + event + " " + params);
                    }
                    // The callback id, passed as text, lets the page match the answer to its call.
                    _apiManager.invoke(event, params, new ApiCallback(event, String.valueOf(callbackId)) {
                        @Override
                        public void onResult(String result) {
                            // The result text goes into the script as it is, so it has to be a
                            // valid JS expression such as a JSON object.
                            evaluate("WeixinJSBridge.invokeCallbackHandler(" + callbackId + "," + result + ")");
                        }
                    });
                }
            });
            return null;
        }
    }

    /**
     * Direct calls and callbacks from other threads both come through here, so the web view is
     * touched only on the main thread; after onDestroy clears _webView, late scripts are dropped.
     */
    private void evaluate(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_webView != null) {
                    _webView.evaluateJavascript(script, null);
                }
            }
        });
    }

    /**
     * A field initialiser, so it exists before onCreate and before any JsBridge call; it reads
     * _apiModuleManager only when a call comes in.
     */
    private IApiManager _apiManager = new IApiManager() {
        @Override
        public boolean invoke(String event, String param, IApiCallback callback) {
            // Returns true when a module took the call; otherwise the caller gets a failure result
            // with code 1, and the method returns false.
            if (_apiModuleManager != null && _apiModuleManager.invokeModule(event, param, callback)) {
                return true;
            }
            callback.onResult(AbsModule.packageResultData(event, 1, null));
            return false;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Activity results go to the modules, which report whether one of them used the
            // result.
            return _apiModuleManager != null && _apiModuleManager.dispatchActivityResult(requestCode, resultCode, data);
        }
    };

    @Override
    public void onPermissionRequested(String[] permissions, PendingApiInvocation invocation) {
        // Runtime permission requests exist from API 23 on; below that this method does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            // Each call waits under its own request code: two calls asking at once get an answer each.
            int requestCode = REQUEST_PERMISSIONS + _permissionRequests++;
            // For example, two requests get the codes 0x200 and 0x201, and the answer is looked up
            // by that code.
            _pendingInvocations.put(requestCode, invocation);
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes that are not in the map, such as another component's requests or a second answer,
        // are ignored.
        PendingApiInvocation invocation = _pendingInvocations.get(requestCode);
        if (invocation == null) {
            return;
        }
        // Removed before the call runs again, so each waiting call is answered once.
        _pendingInvocations.remove(requestCode);
        // Empty results: the request was cancelled (e.g. another one was open), which is a refusal.
        boolean granted = grantResults.length > 0;
        // Every permission in the request has to be granted; for example, results GRANTED and
        // DENIED give false and fail the whole call.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            // A refusal answers with code 1 without reaching the module.
            invocation.callback.onResult(AbsModule.packageResultData(invocation.event, 1, null));
            return;
        }
        // Once the permissions are granted, the call goes again through the normal path, so the
        // module sees a new invocation.
        _apiManager.invoke(invocation.event, invocation.params, invocation.callback);
    }

    @Override
    public void notifyServiceSubscribeHandler(String event, String data, int webviewId) {
        if (!_noLogEvents.contains(event)) {
            LetoTrace.d(TAG, "event " + event + " " + data);
        }
        // The event name is quoted as a JS string, while data goes in as it is and has to be a JS
        // expression.
        evaluate("WeixinJSBridge.subscribeHandler(" + JSONObject.quote(event) + "," + data + "," + webviewId + ")");
    }

    @Override
    public void notifyPageSubscribeHandler(String event, String data, int[] webViewIds) {
        // This container has one page, so page events go to the same handler with view id 0 and
        // the id list is not used.
        notifyServiceSubscribeHandler(event, data, 0);
    }

    @Override
    public void disableLogEvent(String event) {
        _noLogEvents.add(event);
    }

    @Override
    public AppConfig getAppConfig() {
        return _appConfig;
    }

    @Override
    public Context getLetoContext() {
        return this;
    }

    @Override
    public Rect getMenuButtonBoundingClientRect() {
        // An empty rect: this container draws no native menu button.
        return new Rect();
    }

    @Override
    public IApiManager getApiManager() {
        return _apiManager;
    }

    @Override
    public void killContainer() {
        exitGame();
    }

    /**
     * Leaving the game: the coin float offers the coins of this play (the game-end coin dialog),
     * then the container closes.
     */
    private void exitGame() {
        // The coin float decides when the game ends: finish runs only when its exit callback
        // fires, and the time spent it passes is not used here.
        _coinFloat.onGameEnd(this, new ILetoExitListener() {
            @Override
            public void onExit(long timeSpent) {
                finish();
            }
        });
    }

    /**
     * Back asks first (exit, or add the game to the favorites and exit); before the game's
     * details have come there is nothing to show, and Back leaves at once.
     */
    @Override
    public void onBackPressed() {
        if (_gameModel == null) {
            exitGame();
            return;
        }
        new ExitDialog().show(this, _gameModel, new ExitDialog.ConfirmDialogListener() {
            @Override
            public void onFavoriteExit() {
                // The game is saved to the current user's favorites before the exit.
                GameUtil.saveGameRecord(LetoActivity.this, LoginManager.getUserId(LetoActivity.this), GameUtil.USER_GAME_TYPE_FAVORITE, _gameModel);
                exitGame();
            }

            @Override
            public void onExit() {
                exitGame();
            }
        });
    }

    @Override
    public void reloadContainer(String pagePath) {
        // The new URL's load ends in onPageFinished, which calls onServiceReady again.
        _webView.loadUrl(pagePath);
    }

    @Override
    public void pauseContainer() {
        _webView.onPause();
        // pauseTimers stops the JS timers of every web view in the process, not only this one;
        // resumeContainer undoes both steps.
        _webView.pauseTimers();
    }

    @Override
    public void resumeContainer() {
        _webView.onResume();
        _webView.resumeTimers();
    }

    @Override
    public String getRunningGameId() {
        return _appConfig.getAppId();
    }

    @Override
    public ViewGroup getAdContainer() {
        return _adContainer;
    }

    @Override
    public void showLoadingDialog(boolean closeable, String title) {
        // One dialog is reused; each call sets its cancelability and message before showing it.
        if (_loadingDialog == null) {
            _loadingDialog = new ProgressDialog(this);
        }
        _loadingDialog.setCancelable(closeable);
        _loadingDialog.setMessage(title);
        _loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is hidden, so onDestroy can call it without
        // checking.
        if (_loadingDialog != null && _loadingDialog.isShowing()) {
            _loadingDialog.dismiss();
        }
    }

    @Override
    public void onServiceReady() {
        // Called on every finished page load; each lifecycle listener hears launched and then
        // shown for the running game.
        _coinFloat.onLaunched();
        for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
            listener.onLetoAppLaunched(this, getRunningGameId());
            listener.onLetoAppShown(this, getRunningGameId());
        }
    }

    @Override
    public void onPageHandleInvoke(String appId, String event, IApiCallback callback) {
        // Page invocations carry no parameters, so an empty JSON object is passed.
        _apiManager.invoke(event, "{}", callback);
    }

    @Override
    public boolean onPageEvent(String appId, String param) {
        // Returns false for every page event, because none is handled here.
        return false;
    }

    /**
     * The daily-task icon and the lottery icon (create, show, hide): a tap on the first opens the
     * game's task list, on the second the lottery with today's plays.
     */
    @Override
    public void handleCommand(int command) {
        LetoTrace.d(TAG, "handleCommand " + command);
        // CREATE commands build an icon once, SHOW and HIDE act only after that, and DO commands
        // fetch data and then open a dialog.
        switch (command) {
            case CREATE_DAILY_TASK:
                if (_dailyTaskIcon == null) {
                    // The task icon sits on the right edge, centred vertically; a tap sends
                    // DO_DAILY_TASK back into this method.
                    _dailyTaskIcon = addCommandIcon("任务", 0xFFFF8A00, Gravity.END | Gravity.CENTER_VERTICAL, DO_DAILY_TASK);
                }
                break;
            case CREATE_LOTTERY:
                if (_lotteryIcon == null) {
                    // The lottery icon sits in the bottom-right corner; a tap sends DO_LOTTERY.
                    _lotteryIcon = addCommandIcon("抽奖", 0xFFE5322D, Gravity.END | Gravity.BOTTOM, DO_LOTTERY);
                }
                break;
            case SHOW_DAILY_TASK:
            case HIDE_DAILY_TASK:
                if (_dailyTaskIcon != null) {
                    _dailyTaskIcon.setVisibility(command == SHOW_DAILY_TASK ? View.VISIBLE : View.GONE);
                }
                break;
            case SHOW_LOTTERY:
            case HIDE_LOTTERY:
                if (_lotteryIcon != null) {
                    _lotteryIcon.setVisibility(command == SHOW_LOTTERY ? View.VISIBLE : View.GONE);
                }
                break;
            case DO_DAILY_TASK:
                // The TypeToken carries the generic List<GameTaskResultBean> type, so the answer
                // decodes as a list of task beans.
                MGCApiUtil.getGameTaskList(this, _appConfig.getAppId(), 0, new HttpCallbackDecode<List<GameTaskResultBean>>(this, null,
                        new TypeToken<List<GameTaskResultBean>>() {
                        }.getType()) {
                    @Override
                    public void onDataSuccess(List<GameTaskResultBean> data) {
                        // A null list or a finishing activity shows no dialog.
                        if (data != null && !isFinishing()) {
                            GameDailyTaskDialog dialog = new GameDailyTaskDialog(LetoActivity.this, _appConfig.getAppId(), "", "");
                            dialog.setTaskData(data);
                            dialog.show();
                        }
                    }
                });
                break;
            case DO_LOTTERY:
                MGCApiUtil.getGameLotteryDailyInfo(this, _appConfig.getAppId(), new HttpCallbackDecode<LotteryDailyInfoResultBean>(this, null) {
                    @Override
                    public void onDataSuccess(LotteryDailyInfoResultBean data) {
                        // As for tasks, a null answer or a finishing activity shows nothing.
                        if (data != null && !isFinishing()) {
                            LotteryVideoDialog dialog = new LotteryVideoDialog(LetoActivity.this);
                            dialog.setLotteryInfo(data);
                            dialog.show();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private TextView addCommandIcon(String text, int color, int gravity, final int command) {
        TextView icon = new TextView(this);
        icon.setText(text);
        icon.setGravity(Gravity.CENTER);
        icon.setTextColor(Color.WHITE);
        icon.setBackgroundColor(color);
        // Icons start hidden, and a SHOW command makes them visible.
        icon.setVisibility(View.GONE);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCommand(command);
            }
        });
        // Each icon is a square whose side is 48 dp, converted to pixels for this screen.
        int size = DensityUtil.dip2px(this, 48);
        _adContainer.addView(icon, new FrameLayout.LayoutParams(size, size, gravity));
        return icon;
    }

    @Override
    public ReportTaskManager getReportManager() {
        return _reportManager;
    }

    @Override
    public String getFrameworkVersion() {
        return LetoCore.getFrameworkVersion();
    }

    /**
     * Another game was started while this one runs: this container makes way for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitEvent(ExitEvent event) {
        // This container finishes first; the new game then starts from this context with the
        // event's ids, and with the DEFAULT scene when the event has none.
        finish();
        LetoLauncher.startGame(this, event.getSrcAppId(), event.getSrcAppPath(), event.getAppId(), event.getAppPath(), false,
                event, event.getScene() == null ? LetoScene.DEFAULT : event.getScene(), event.getClientKey(), event.getPackage_type(), event.getCompact());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatIconVisibilityEvent(FloatIconVisibilityEvent event) {
        // Visibility and running state change together: showing also resumes the float, and hiding
        // also pauses it.
        if (event.visible) {
            _coinFloat.show();
            _coinFloat.onResume();
        } else {
            _coinFloat.hide();
            _coinFloat.onPause();
        }
    }

    /**
     * Moves the coin float to the place the game gives in its page's pixels (dp).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatIconRelocateEvent(FloatIconRelocateEvent event) {
        // The float's view is found by the resource name of its progress bar, and that bar's
        // parent is the view that moves; when no such view exists, nothing moves.
        View progress = findViewById(MResource.getIdByName(this, "R.id.leto_coin_float_progress"));
        if (progress != null) {
            View icon = (View) progress.getParent();
            icon.setX(DensityUtil.dip2px(this, event.x));
            icon.setY(DensityUtil.dip2px(this, event.y));
        }
    }

    /**
     * The exit button of the CGC views (challenge result, recharge, profit ranking) closes the game
     * it names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGentleCloseEvent(GentleCloseEvent event) {
        // Only an event naming this game closes it; events for other games are ignored.
        if (getRunningGameId().equals(event.getAppId())) {
            killContainer();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch on the activity is reported to the coin float.
        _coinFloat.onTouch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call runs first; whether a module used the result is not checked.
        _apiManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        _apiModuleManager.resumeAll();
        _coinFloat.onResume();
        // The first time the game comes to the front starts its report; later ones resume the heartbeats.
        if (_resumeTime == 0) {
            _reportManager.sendStartLog(this, getRunningGameId(), StatisticEvent.LETO_GAME_START.ordinal(), _appConfig.getScene(), null);
        } else {
            _reportManager.startPolling();
        }
        // The start of the foreground span that onPause closes.
        _resumeTime = System.currentTimeMillis();
        for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
            listener.onLetoAppResumed(this, getRunningGameId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        _apiModuleManager.pauseAll();
        _coinFloat.onPause();
        // Heartbeats stop while the game is in the background and start again in the next
        // onResume.
        _reportManager.endPolling();
        // The span since the last resume is added; for example, a resume at 10000 ms and a pause
        // at 70000 ms add 60000.
        _playedTime += System.currentTimeMillis() - _resumeTime;
        for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
            listener.onLetoAppPaused(this, getRunningGameId());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event reaches the activity while it is torn down.
        EventBus.getDefault().unregister(this);
        _apiModuleManager.destroyAll();
        _coinFloat.destroy();
        dismissLoadingDialog();
        // The quit log is sent with the scene from launch, pairing with the start log of the first
        // resume.
        _reportManager.sendEndLog(this, getRunningGameId(), StatisticEvent.LETO_GAME_QUIT.ordinal(), _appConfig.getScene());
        for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
            listener.onLetoAppExit(this, getRunningGameId());
        }
        for (ILetoPlayedDurationListener listener : LetoEvents.getLetoPlayedDurationListeners()) {
            // Played time is reported in whole seconds, and integer division drops the rest; for
            // example, 125900 ms becomes 125.
            listener.getPlayedDurations(getRunningGameId(), _playedTime / 1000);
        }
        _webView.destroy();
        // Cleared after destroy, so evaluate drops any script still queued for the main thread.
        _webView = null;
        super.onDestroy();
    }
}
