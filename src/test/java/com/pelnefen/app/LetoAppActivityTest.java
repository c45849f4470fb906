/*
 * Runs LetoAppActivity under Robolectric on the package that setUp obtains by launching app 1009
 * from the game center and letting LetoDownloadActivity start the next screen. No script runs in
 * the web views, so the tests act as the JS side themselves. They finish page loads through the
 * shadow WebViewClient and call the JsBridge registered as "WeixinJSCore" on the service or page
 * WebView directly. Then they read the last evaluated script for an "api:ok" or "api:fail" reply.
 * Replies that arrive later are polled for with a deadline, by awaitReply or by a sleep loop. Each
 * test starts from a fresh miniApp intent, whose extras it may change before open() builds the
 * activity.
 */
package com.pelnefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.pelnefen.app.engine.interfaces.IChooseImageCallback;
import com.pelnefen.app.engine.interfaces.IShowModalCallback;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.utils.FileHelper;
import com.pelnefen.app.engine.web.JsBridge;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.extui.lzy.imagepicker.bean.ImageItem;
import com.pelnefen.app.extui.lzy.imagepicker.ui.ImageGridActivity;
import com.vallavan.lib.leto.LetoLauncher;
import com.galrenex.leto.game.base.LetoEvents;
import com.vallavan.lib.leto.LetoNavigator;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.api.user.UserModuleTest;
import com.galrenex.leto.game.base.listener.ILetoLifecycleListener;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.vallavan.lib.leto.main.GameBridge;
import com.vallavan.lib.leto.main.LetoDownloadActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The mini-program screen opened with a package (the sample of the stand-in data), and a page of
 * JS calls through the service's bridge. The web views run no script here: the test plays the
 * web view's part by finishing the page load and reading the scripts the engine sends.
 */
@RunWith(RobolectricTestRunner.class)
public class LetoAppActivityTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    /**
     * The Robolectric application; it is cast to Application wherever shadowOf is used to read the
     * queue of started activities.
     */
    private Context context;
    /**
     * Set only by open(); tests that build the activity themselves use a local controller of the
     * same name instead.
     */
    private ActivityController<LetoAppActivity> controller;
    /**
     * The intent that LetoDownloadActivity starts for LetoAppActivity, filled by the polling loop
     * in setUp and read by open() and most tests.
     */
    private Intent miniApp;

    /**
     * The stand-in's sample mini-app (1009) as the game center opens it: its package is fetched and
     * unpacked, and miniApp is the intent that starts its screen.
     */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // App id "1009" from the game-center scene; what this starts is taken off the
        // started-activity queue on the next line.
        LetoNavigator.jumpGame(context, "", "1009", LetoScene.GAMECENTER, "", 0, 0, null);
        // setup() takes the download screen through create, start and resume, which begins
        // fetching and unpacking the package.
        Robolectric.buildActivity(LetoDownloadActivity.class, shadowOf((Application) context).getNextStartedActivity()).setup();
        // Deadline of 10 seconds for the download screen to hand over to the app screen.
        long end = System.currentTimeMillis() + 10000;
        while (miniApp == null && System.currentTimeMillis() < end) {
            // Runs the main-looper tasks posted so far, so a finished download can start its next
            // activity.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns from the queue and returns null
            // while nothing new has started, so the loop ends with the first intent started after
            // the download screen.
            miniApp = shadowOf((Application) context).getNextStartedActivity();
            // Gives background work time to progress between rounds, because idle() only runs work
            // already queued on the main looper.
            Thread.sleep(10);
        }
    }

    /**
     * Builds LetoAppActivity from miniApp and runs the full setup lifecycle; the controller is
     * kept so a test can later pause, stop and destroy the screen.
     */
    private LetoAppActivity open() {
        controller = Robolectric.buildActivity(LetoAppActivity.class, miniApp).setup();
        return controller.get();
    }

    @Test
    public void theHostHearsTheMiniAppsLifecycle() throws Exception {
        final List<String> heard = new ArrayList<>();
        // A dynamic proxy records every ILetoLifecycleListener callback as its method name plus
        // its second argument, which the assertion expects to be the app id.
        LetoEvents.addLetoLifecycleListener((ILetoLifecycleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ILetoLifecycleListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + " " + args[1]);
                    return null;
                }));
        // Recorded last, after exit, in the expected list.
        LetoEvents.addLetoPlayedDurationListener((appId, seconds) -> heard.add("played " + appId));
        WebView page = (WebView) open().getAppEngine().getCurrentPage().getCurrentPageWebView().getView();
        // Plays the web view reporting that it finished loading the HTML the engine loaded with a
        // base URL; the engine waits for this before treating the app as launched and shown.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        // Advances the main-looper clock by one second so that work posted with a delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Each lifecycle step produces the Paused and Exit events and the played-duration report,
        // in the order the list asserts exactly.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onLetoAppLoaded 1009", "onLetoAppResumed 1009", "onLetoAppLaunched 1009", "onLetoAppShown 1009",
                "onLetoAppPaused 1009", "onLetoAppExit 1009", "played 1009"), heard);
    }

    @Test
    public void opensThePackageAndShowsItsFirstPage() throws Exception {
        LetoAppActivity activity = open();
        View splash = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_app_splash"));
        View content = activity.findViewById(MResource.getIdByName(activity, "R.id.weapp_content"));
        // The splash stays up until the first page reports that it finished loading.
        assertEquals(View.VISIBLE, splash.getVisibility());

        AppPage page = activity.getAppEngine().getCurrentPage();
        assertEquals("首页", page.getNavigationBar().getTitle());
        WebView web = (WebView) page.getCurrentPageWebView().getView();
        ShadowWebView shadow = shadowOf(web);
        String html = shadow.getLastLoadDataWithBaseURL().data;
        // The page HTML carries text from the package in Base64 without line breaks, so the
        // expected text is encoded the same way before searching.
        assertTrue(html.contains(Base64.encodeToString("你好，小程序".getBytes(), Base64.NO_WRAP)));
        // Slashes appear as "\/" because the app config is embedded as JSON whose encoder escapes
        // them.
        assertTrue(html.contains("\"entryPagePath\":\"pages\\/index\\/index\""));

        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadDataWithBaseURL().baseUrl);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The splash is made INVISIBLE rather than GONE, and the content becomes visible.
        assertEquals(View.INVISIBLE, splash.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void theLauncherOpensThePackageFetchedFromTheStandIn() throws Exception {
        // The unpacked package lives in the app's source directory as "<appId>.mgcpkg"; setUp's
        // intent must already point there.
        File pkg = new File(StorageUtil.getMiniAppSourceDir(context, "1009"), "1009.mgcpkg");
        assertEquals(pkg.getPath(), miniApp.getStringExtra(LetoAppActivity.KEY_INTENT_FILE_PATH));
        GameModel model = new GameModel();
        model.setId(1009);
        // Launching again with a model of the same id must find that file without downloading
        // again, so the started intent carries the same path.
        LetoLauncher.startMiniApp(context, "src", model, "channel", LetoScene.GAME);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(pkg.getPath(), intent.getStringExtra(LetoAppActivity.KEY_INTENT_FILE_PATH));
        LetoAppActivity activity = Robolectric.buildActivity(LetoAppActivity.class, intent).setup().get();
        assertEquals("首页", activity.getAppEngine().getCurrentPage().getNavigationBar().getTitle());
    }

    @Test
    public void theCapsuleMoreButtonOpensItsMenuOnceThePageHasLoaded() throws Exception {
        // Set before open() so the activity reads it while it is created.
        miniApp.putExtra(LetoAppActivity.KEY_INTENT_SHOW_MORE, true);
        LetoAppActivity activity = open();
        WebView web = (WebView) activity.getAppEngine().getCurrentPage().getCurrentPageWebView().getView();
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        // Lets the work posted on page load run, so the capsule menu is ready before its first
        // child, the more button, is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) activity.findViewById(MResource.getIdByName(activity, "R.id.leto_app_menu"))).getChildAt(0).performClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = (ListView) menu.findViewById(MResource.getIdByName(activity, "R.id.list_view"));
        // The first entry of the menu list is compared as a plain string.
        assertEquals("转发", items.getAdapter().getItem(0));
    }

    @Test
    public void anotherAppStartedOverTheScreenIsShown() throws Exception {
        ActivityController<LetoAppActivity> controller = Robolectric.buildActivity(LetoAppActivity.class, miniApp).setup();
        // 2002's own package: the first app's file, moved, so the first path no longer opens.
        File second = new File(StorageUtil.getMiniAppSourceDir(context, "2002"), "2002.mgcpkg");
        // Moving the file means the first app's path no longer exists, so the screen can only show
        // a first page if it opens 2002's package from the new intent.
        new File(miniApp.getStringExtra(LetoAppActivity.KEY_INTENT_FILE_PATH)).renameTo(second);
        Intent intent = new Intent(context, LetoAppActivity.class);
        intent.putExtra(LetoAppActivity.KEY_INTENT_APPID, "2002");
        intent.putExtra(LetoAppActivity.KEY_INTENT_FILE_PATH, second.getPath());
        // Delivers the intent to the running activity through onNewIntent, not by creating a new
        // screen.
        controller.newIntent(intent);
        assertEquals("2002", controller.get().getAppConfig().getAppId());
        assertEquals("首页", controller.get().getAppEngine().getCurrentPage().getNavigationBar().getTitle());
        // one page on the stack: no back button, and Back leaves
        assertTrue(controller.get().getAppEngine().getCurrentPage().getNavigationBar().getChildAt(1).getVisibility() != View.VISIBLE);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anUnknownPageOrPageApiAnswersFail() throws Exception {
        LetoAppActivity activity = open();
        ShadowWebView service = service(activity);
        // The third argument is the callback id that the engine puts into its reply script.
        bridge(service).invokeHandler("navigateTo", "{\"url\":\"pages/missing/missing\"}", 1);
        assertTrue(service.getLastEvaluatedJavascript().contains("navigateTo:fail"));
        ShadowWebView page = shadowOf((WebView) activity.getAppEngine().getCurrentPage().getCurrentPageWebView().getView());
        // Page-side APIs go through the page WebView's own bridge, and an unknown name still gets
        // a fail reply rather than no reply.
        bridge(page).invokeHandler("noSuchPageApi", "{}", 2);
        assertTrue(page.getLastEvaluatedJavascript().contains("noSuchPageApi:fail"));
    }

    @Test
    public void anEmptyAppIdClosesTheScreenQuietly() throws Exception {
        miniApp.putExtra(LetoAppActivity.KEY_INTENT_APPID, "");
        // The empty app id makes the activity finish during setup instead of loading the package.
        ActivityController<LetoAppActivity> controller = Robolectric.buildActivity(LetoAppActivity.class, miniApp).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertEquals("应用的id不正确，请退出重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledImagePickAnswersFail() throws Exception {
        LetoAppActivity activity = open();
        // A one-element array lets the anonymous callback set a flag the test can read.
        final boolean[] failed = new boolean[1];
        activity.chooseImage(new IChooseImageCallback() {
            @Override
            public void onSuccess(String[] paths) {
            }

            @Override
            public void onFail() {
                failed[0] = true;
            }
        }, 1, "original", "album", FileHelper.getTempDir(activity, "1009"));
        // chooseImage starts ImageGridActivity for a result; the test runs that picker itself and
        // backs out of it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        picker.onBackPressed();
        // Passes the picker's cancel result back to the app screen, as the system would.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The callback may arrive from another thread, so this waits on the flag for up to 5
        // seconds instead of idling the looper.
        long end = System.currentTimeMillis() + 5000;
        while (!failed[0] && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(failed[0]);
    }

    @Test
    public void pagesAreOpenedAndClosedThroughTheBridge() throws Exception {
        LetoAppActivity activity = open();
        ShadowWebView service = service(activity);
        JsBridge bridge = bridge(service);

        // A page path with a query string still resolves to the existing index page, so a second
        // page is pushed.
        bridge.invokeHandler("navigateTo", "{\"url\":\"pages/index/index?from=1\"}", 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.getLastEvaluatedJavascript().contains("navigateTo:ok"));
        AppPage second = activity.getAppEngine().getCurrentPage();
        // With two pages on the stack the back button is shown.
        assertEquals(View.VISIBLE, second.getNavigationBar().getChildAt(1).getVisibility());

        // The first Back pops the pushed page and keeps the activity; the second Back, with one
        // page left, finishes it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getAppEngine().getCurrentPage() != second);
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCanvasIsDrawnAndSavedAsATempFile() throws Exception {
        LetoAppActivity activity = open();
        PageWebView page = activity.getAppEngine().getCurrentPage().getCurrentPageWebView();
        ShadowWebView pageShadow = shadowOf((WebView) page.getView());
        JsBridge pageBridge = bridge(pageShadow);

        // Inserts canvas 7 as a 20 by 20 view at the page's top-left corner.
        pageBridge.invokeHandler("insertCanvas", "{\"canvasId\":7,\"position\":{\"left\":0,\"top\":0,\"width\":20,\"height\":20}}", 1);
        assertTrue(pageShadow.getLastEvaluatedJavascript().contains("insertCanvas:ok"));
        // The fill style is given as RGBA components, here opaque red, and fillRect covers the
        // whole 20 by 20 canvas.
        pageBridge.invokeHandler("drawCanvas", "{\"canvasId\":7,\"actions\":["
                + "{\"method\":\"setFillStyle\",\"data\":[\"normal\",[255,0,0,255]]},"
                + "{\"method\":\"fillRect\",\"data\":[0,0,20,20]}]}", 2);
        assertTrue(pageShadow.getLastEvaluatedJavascript().contains("drawCanvas:ok"));
        // Applies the drawing work posted to the main looper before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // The canvas is the first view in the page's native layer, laid over the web view.
        View canvasView = ((android.view.ViewGroup) page.getNativeDeck().getContainerView()).getChildAt(0);
        // Draws the canvas view once into a throwaway bitmap of its own size before the service
        // asks for its pixels.
        canvasView.draw(new Canvas(Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888)));

        ShadowWebView service = service(activity);
        JsBridge bridge = bridge(service);
        // The export is asked for through the service bridge although the canvas was created
        // through the page; the 10 by 10 region lies inside the red fill.
        bridge.invokeHandler("canvasToTempFilePath", "{\"canvasId\":7,\"x\":0,\"y\":0,\"width\":10,\"height\":10,"
                + "\"destWidth\":10,\"destHeight\":10}", 3);
        String reply = service.getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("canvasToTempFilePath:ok"));
        // Takes the JSON argument of the reply script, from its first "{" to its last "}".
        String json = reply.substring(reply.indexOf('{'), reply.lastIndexOf('}') + 1);
        String url = new JSONObject(json).getString("tempFilePath");
        assertTrue(url, url.startsWith("wxfile://tmp_canvasToTempFilePath_") && url.endsWith(".png"));
        byte[] png = FileHelper.readBytes(new FileInputStream(FileHelper.getRealPath(activity, "1009", url)));
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Pixel (5, 5) falls inside the exported 10 by 10 region, all of which was filled red.
        assertEquals(Color.RED, saved.getPixel(5, 5));
    }

    @Test
    public void aCanvasDrawnFromTheServiceAnswersTheService() throws Exception {
        LetoAppActivity activity = open();
        ShadowWebView page = shadowOf((WebView) activity.getAppEngine().getCurrentPage().getCurrentPageWebView().getView());
        bridge(page).invokeHandler("insertCanvas", "{\"canvasId\":7,\"position\":{\"left\":0,\"top\":0,\"width\":20,\"height\":20}}", 1);
        ShadowWebView service = service(activity);
        // The service can draw a canvas that a page inserted; an empty action list is enough to
        // get a reply, which may come later, hence awaitReply.
        bridge(service).invokeHandler("drawCanvas", "{\"canvasId\":7,\"actions\":[]}", 2);
        assertTrue(awaitReply(service, "drawCanvas:ok").contains("drawCanvas:ok"));
    }

    private static ShadowWebView service(LetoAppActivity activity) {
        // The service WebView is owned by the WebView manager rather than by any page.
        return shadowOf((WebView) activity.getWebViewManager().getServiceWebView().getView());
    }

    private static JsBridge bridge(ShadowWebView shadow) {
        // The shadow keeps every object added with addJavascriptInterface under its JS name, so
        // the bridge can be called directly with no script.
        return (JsBridge) shadow.getJavascriptInterface("WeixinJSCore");
    }

    /**
     * Idles the main looper and checks the last evaluated script every 20 ms for up to 10 seconds.
     * On a timeout it still returns the last script, which may lack the marker or be null, so the
     * caller's assertion shows what did arrive.
     */
    private static String awaitReply(ShadowWebView shadow, String errMsg) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadow.getLastEvaluatedJavascript();
            if (js != null && js.contains(errMsg)) {
                return js;
            }
            Thread.sleep(20);
        }
        return shadow.getLastEvaluatedJavascript();
    }

    @Test
    public void loginAndUserApisAnswerThroughTheBridge() throws Exception {
        LetoAppActivity activity = open();
        ShadowWebView shadow = service(activity);
        JsBridge bridge = bridge(shadow);

        // The scope value is a JSON array written as a string inside the JSON argument.
        bridge.invokeHandler("authorize", "{\"scope\":\"[\\\"scope.userInfo\\\"]\"}", 1);
        assertTrue(awaitReply(shadow, "authorize:ok").contains("authorize:ok"));
        bridge.invokeHandler("getSetting", "{}", 2);
        String reply = awaitReply(shadow, "getSetting:ok");
        // The settings reply is expected to name scope.userLocation as well, although only the
        // user-info scope was authorized.
        assertTrue(reply, reply.contains("scope.userLocation"));

        bridge.invokeHandler("login", "{}", 3);
        reply = awaitReply(shadow, "login:ok");
        // The login code begins with "code_" and the app id.
        assertTrue(reply, reply.contains("\"code\":\"code_1009_"));

        // webapi_getuserinfo asks for the signed-in user's info through operateWXData.
        bridge.invokeHandler("operateWXData", "{\"data\":{\"api_name\":\"webapi_getuserinfo\"}}", 4);
        reply = awaitReply(shadow, "operateWXData:ok");
        assertTrue(reply, reply.contains("乐玩用户"));

        // two accounts signed in in turn each get their own user info
        String[][] users = {{"13900000021", "阿明"}, {"13900000022", "小美"}};
        for (int i = 0; i < users.length; i++) {
            // UserModuleTest.signIn switches the signed-in account before each request; the reply
            // is awaited by the expected display name, so a stale reply for the earlier account
            // does not match.
            UserModuleTest.signIn(activity, "guid-" + i, users[i][0], users[i][1]);
            // Callback ids 5 and 6 keep each reply apart from earlier ones.
            bridge.invokeHandler("operateWXData", "{\"data\":{\"api_name\":\"webapi_getuserinfo\"}}", 5 + i);
            reply = awaitReply(shadow, users[i][1]);
            assertTrue(reply, reply.contains(users[i][1]));
        }
    }

    @Test
    public void innerWebViewsLivePlayersAndTextViewsAreLaidOverThePage() throws Exception {
        LetoAppActivity activity = open();
        PageWebView page = activity.getAppEngine().getCurrentPage().getCurrentPageWebView();
        ShadowWebView shadow = shadowOf((WebView) page.getView());
        JsBridge bridge = bridge(shadow);

        // Inner WebViews, live players and text views are native views placed over the page at the
        // given position and looked up by their ids.
        bridge.invokeHandler("insertHTMLWebView", "{\"htmlId\":3,\"position\":{\"left\":0,\"top\":0,\"width\":100,\"height\":80}}", 1);
        assertTrue(shadow.getLastEvaluatedJavascript().contains("insertHTMLWebView:ok"));
        bridge.invokeHandler("updateHTMLWebView", "{\"htmlId\":3,\"src\":\"https://example.com/\"}", 2);
        assertTrue(shadow.getLastEvaluatedJavascript().contains("updateHTMLWebView:ok"));
        // The inner WebView is stored under its htmlId, and update loads src into it.
        assertEquals("https://example.com/", shadowOf((WebView) page.getInnerHTMLWebViewMap().get(3).getView()).getLastLoadedUrl());
        bridge.invokeHandler("removeHTMLWebView", "{\"htmlId\":3}", 3);
        // Removal takes the entry out of the map, leaving it empty.
        assertTrue(page.getInnerHTMLWebViewMap().isEmpty());

        bridge.invokeHandler("insertLivePlayer", "{\"livePlayerId\":5,\"position\":{\"left\":0,\"top\":0,\"width\":100,\"height\":60}}", 4);
        assertTrue(shadow.getLastEvaluatedJavascript().contains("insertLivePlayer:ok"));
        bridge.invokeHandler("operateLivePlayer", "{\"livePlayerId\":5,\"type\":\"mute\"}", 5);
        assertTrue(shadow.getLastEvaluatedJavascript().contains("operateLivePlayer:ok"));
        bridge.invokeHandler("removeLivePlayer", "{\"livePlayerId\":5}", 6);
        assertTrue(shadow.getLastEvaluatedJavascript().contains("removeLivePlayer:ok"));
        // Once removed, the player id is unknown, so an operation on it fails with "input not
        // exists".
        bridge.invokeHandler("operateLivePlayer", "{\"livePlayerId\":5,\"type\":\"play\"}", 7);
        assertTrue(shadow.getLastEvaluatedJavascript().contains("operateLivePlayer:fail:input not exists"));

        bridge.invokeHandler("updateTextView", "{\"viewId\":9,\"label\":\"Score 3\",\"position\":{\"left\":0,\"top\":0}}", 8);
        assertTrue(shadow.getLastEvaluatedJavascript().contains("updateTextView:ok"));
        ViewGroup layer = (ViewGroup) page.getNativeDeck().getContainerView();
        // The newest text view is the last child of the native layer.
        assertEquals("Score 3", ((TextView) layer.getChildAt(layer.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void deviceStateApisAnswerThroughTheBridge() throws Exception {
        LetoAppActivity activity = open();
        ShadowWebView shadow = service(activity);
        JsBridge bridge = bridge(shadow);

        bridge.invokeHandler("getMusicPlayerState", "{}", 1);
        String reply = awaitReply(shadow, "getMusicPlayerState:ok");
        // The player-state reply is expected to carry status 2 while nothing plays.
        assertTrue(reply, reply.contains("\"status\":2"));
        bridge.invokeHandler("getBluetoothAdapterState", "{}", 2);
        reply = awaitReply(shadow, "getBluetoothAdapterState:ok");
        // The test device offers no Bluetooth adapter, so the state is unavailable and opening the
        // adapter fails.
        assertTrue(reply, reply.contains("\"available\":false"));
        bridge.invokeHandler("openBluetoothAdapter", "{}", 3);
        assertTrue(awaitReply(shadow, "openBluetoothAdapter:fail").contains("openBluetoothAdapter:fail"));
    }

    @Test
    public void theContainerShowsAModalForThePage() throws Exception {
        LetoAppActivity activity = open();
        final String[] result = new String[1];
        // Arguments: title, content, show cancel, then cancel text and colour, then confirm text
        // and colour.
        activity.showModal(new IShowModalCallback() {
            @Override
            public void onResult(String confirm, String cancel) {
                result[0] = confirm + "," + cancel;
            }
        }, "提示", "确定要离开吗？", true, "取消", "#000000", "确定", "#3CC51F");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(MResource.getIdByName(activity, "R.id.tv_confirm"));
        confirm.performClick();
        // Tapping confirm reports confirm as true and cancel as false.
        assertEquals("true,false", result[0]);
    }

    @Test
    public void aChosenImageIsCopiedToTheTempFolder() throws Exception {
        LetoAppActivity activity = open();
        // The file only needs to exist, because the check is for a copy and the bytes are never
        // decoded as an image.
        File photo = new File(context.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write("jpeg".getBytes());
        out.close();
        final String[][] chosen = new String[1][];
        activity.chooseImage(new IChooseImageCallback() {
            @Override
            public void onSuccess(String[] paths) {
                chosen[0] = paths;
            }

            @Override
            public void onFail() {
                chosen[0] = new String[0];
            }
        }, 1, "original", "album", FileHelper.getTempDir(activity, "1009"));

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Plays the picker's success result: result code 1004 with the chosen items under
        // "extra_result_items".
        shadowOf(activity).receiveResult(picker.intent, 1004, new Intent().putExtra("extra_result_items", items));
        // The copy may finish on another thread, so the array is polled for up to 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        while (chosen[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("wxfile://tmp_photo.jpg", chosen[0][0]);
        assertTrue(new File(FileHelper.getRealPath(activity, "1009", chosen[0][0])).isFile());
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose text equals the
     * given string, or null when none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theTabBarFollowsItsApis() throws Exception {
        LetoAppActivity activity = open();
        ShadowWebView shadow = service(activity);
        JsBridge bridge = bridge(shadow);
        AppPage page = activity.getAppEngine().getCurrentPage();
        // The entry page belongs to the tab bar, which the tab APIs need.
        assertTrue(page.isTabBarPage());

        // Sets a text badge "3" on tab 1; findText then finds the badge view by that text.
        bridge.invokeHandler("setTabBarBadge", "{\"index\":1,\"type\":\"text\",\"text\":\"3\"}", 1);
        assertTrue(awaitReply(shadow, "setTabBarBadge:ok").contains("setTabBarBadge:ok"));
        assertEquals(View.VISIBLE, findText(page, "3").getVisibility());
        bridge.invokeHandler("hideTabBar", "{}", 2);
        assertTrue(awaitReply(shadow, "hideTabBar:ok").contains("hideTabBar:ok"));
        // The tab label's third ancestor is the bar itself, which hideTabBar sets to GONE.
        assertEquals(View.GONE, ((View) findText(page, "关于").getParent().getParent().getParent()).getVisibility());

        // switchTab replaces the current page with the about tab, whose navigation title differs
        // from the first page's.
        bridge.invokeHandler("switchTab", "{\"url\":\"pages/about/about\"}", 3);
        assertTrue(awaitReply(shadow, "switchTab:ok").contains("switchTab:ok"));
        assertEquals("pages/about/about", activity.getAppEngine().getCurrentPage().getPath());
        assertEquals("小程序示例", activity.getAppEngine().getCurrentPage().getNavigationBar().getTitle());
    }

    @Test
    public void reEntryWithAPagePathOpensThatPage() throws Exception {
        ActivityController<LetoAppActivity> controller = Robolectric.buildActivity(LetoAppActivity.class, miniApp).setup();
        // Only the app id and page path are given; with the same app already open, the screen
        // opens the requested page rather than the entry page.
        Intent again = new Intent(context, LetoAppActivity.class);
        again.putExtra(LetoAppActivity.KEY_INTENT_APPID, "1009");
        again.putExtra(LetoAppActivity.KEY_INTENT_PAGE_PATH, "pages/about/about");
        controller.newIntent(again);
        assertEquals("pages/about/about", controller.get().getAppEngine().getCurrentPage().getPath());
    }

    @Test
    public void anUnreadablePackageIsRefused() throws Exception {
        File broken = new File(context.getCacheDir(), "broken.mgcpkg");
        // Plain text written under the package extension, which cannot be read as a package.
        FileOutputStream out = new FileOutputStream(broken);
        out.write("not a package".getBytes());
        out.close();
        miniApp.putExtra(LetoAppActivity.KEY_INTENT_FILE_PATH, broken.getPath());
        LetoAppActivity activity = open();
        // Parsing fails while the activity is created, so the error toast is shown and the screen
        // finishes.
        assertEquals("应用包解析出错，请退出重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileApisAnswerThroughTheBridge() throws Exception {
        LetoAppActivity activity = open();
        ShadowWebView shadow = service(activity);
        JsBridge bridge = bridge(shadow);

        bridge.invokeHandler("writeFile", "{\"filePath\":\"wxfile://usr/note.txt\",\"data\":\"hi\"}", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The reply is a call to WeixinJSBridge.invokeCallbackHandler with the callback id and a
        // JSON result.
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript()
                .startsWith("WeixinJSBridge.invokeCallbackHandler(1,{\"errMsg\":\"writeFile:ok\"}"));

        bridge.invokeHandler("readFile", "{\"filePath\":\"wxfile://usr/note.txt\",\"encoding\":\"utf8\"}", 2);
        shadowOf(Looper.getMainLooper()).idle();
        String reply = shadow.getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("\"data\":\"hi\"") && reply.contains("readFile:ok"));

        bridge.invokeHandler("getFileInfo", "{\"filePath\":\"wxfile://usr/note.txt\"}", 3);
        shadowOf(Looper.getMainLooper()).idle();
        reply = shadow.getLastEvaluatedJavascript();
        // The info reply carries a digest of the file contents and its size of 2 bytes for "hi".
        assertTrue(reply, reply.contains("49f68a5c8493ec2c0bf489821c21fc3b") && reply.contains("\"size\":2"));

        // A missing file fails with "no such file or directory" in the message.
        bridge.invokeHandler("readFile", "{\"filePath\":\"wxfile://usr/missing.txt\"}", 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.getLastEvaluatedJavascript().contains("readFile:fail no such file or directory"));

        // Sync APIs return their result straight from invokeHandler instead of evaluating a
        // script, so callback id 0 goes unused.
        String sync = bridge.invokeHandler("writeFileSync", "{\"filePath\":\"wxfile://usr/sync.txt\",\"data\":\"x\"}", 0);
        assertTrue(sync, sync.contains("writeFileSync:ok"));
    }
}
