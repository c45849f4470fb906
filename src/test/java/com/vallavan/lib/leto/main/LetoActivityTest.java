/*
 * Calls the container's JS APIs by event name with JSON parameters, then checks either the
 * returned JSON or the script the container evaluates back into its WebView. setUp gives each test
 * a new GameBridge for scene DEFAULT. Some tests build further bridges for other scenes, intents
 * or coin settings, and reset the static flags they change in finally blocks. Results that arrive
 * later are awaited in bounded polling loops that idle the main looper and sleep, usually up to
 * 300 rounds of 10 ms.
 */
package com.vallavan.lib.leto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.widget.EditText;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.listener.ILetoLifecycleListener;
import com.galrenex.leto.game.base.mgc.GamePlayManager;
import com.galrenex.leto.game.base.mgc.dialog.GameCoinDialog;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.utils.GameTimeUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.galrenex.leto.standin.AccountHandlers;
import com.google.gson.JsonObject;
import com.pelnefen.game.base.event.ExitEvent;
import com.pelnefen.game.base.event.GentleCloseEvent;
import com.vallavan.lib.leto.web.LetoWebViewClient;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

/**
 * JS APIs called through the container's bridge as a game's script calls them; the results are
 * read where they come back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LetoActivityTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private Application app;
    /**
     * The activity inside bridge, kept on its own so tests can read its views, started intents and
     * finishing state directly.
     */
    private LetoActivity container;
    private GameBridge bridge;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh bridge per test means every test starts from a newly created container for game
        // 1001, the id the assertions below expect.
        bridge = new GameBridge(LetoScene.DEFAULT);
        container = bridge.container;
    }

    /**
     * Forwards to the bridge. The result is the JSON answer of the call, or null when the call is
     * held back, as the permission tests show with assertNull.
     */
    private JSONObject call(String event, String params) throws Exception {
        return bridge.call(event, params);
    }

    /**
     * The data of the event the page got last, if it is the named one.
     */
    private JSONObject lastEvent(String event) throws Exception {
        // Idling first lets results posted to the main thread reach the WebView before the last
        // evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(container.getWebView()).getLastEvaluatedJavascript();
        // Events reach the page as a subscribeHandler call with the quoted event name first;
        // JSONObject.quote produces the same quoting, so the prefix matches exactly.
        String prefix = "WeixinJSBridge.subscribeHandler(" + JSONObject.quote(event) + ",";
        // Only the most recent script is visible, so this fails, showing the script as the
        // message, when none was evaluated or the last one was for another event.
        assertTrue(script, script != null && script.startsWith(prefix));
        // The slice runs from the prefix to the last comma, so a further argument after the data
        // is expected: for a script ending in ,{"value":"a"},X) the result is {"value":"a"}.
        return new JSONObject(script.substring(prefix.length(), script.lastIndexOf(',')));
    }

    @Test
    public void theHostHearsTheGamesLifecycleAndPlayTimeIsCounted() throws Exception {
        GamePlayManager.init(app);   // as LetoCore.init does
        final List<String> heard = new ArrayList<>();
        // A dynamic proxy records every lifecycle callback as its method name plus its second
        // argument, which the expected strings show to be the app id, without writing out each
        // method.
        LetoEvents.addLetoLifecycleListener((ILetoLifecycleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ILetoLifecycleListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + " " + args[1]);
                    return null;
                }));
        // Only whether at least one second was reported is recorded, so the exact duration cannot
        // make the test flaky.
        LetoEvents.addLetoPlayedDurationListener((appId, seconds) -> heard.add("played " + appId + " " + (seconds >= 1)));
        long playedBefore = GameTimeUtil.getTodayPlayTime();
        // This bridge is created after both listeners are registered, so its whole lifecycle from
        // loading on is heard; the container from setUp was built before them.
        GameBridge game = new GameBridge(LetoScene.DEFAULT);
        // Hands the page-finished callback to the container's own WebView client, as the WebView
        // would once the page loads.
        shadowOf(game.container.getWebView()).getWebViewClient().onPageFinished(game.container.getWebView(), "index.html");
        // A real one-second wait, so the reported duration passes the seconds >= 1 check and
        // today's play time grows by at least 1000 ms.
        Thread.sleep(1000);
        // Pause, stop and destroy in that order give the paused and exit callbacks and then the
        // played-duration report at the end of the expected list.
        game.controller.pause().stop().destroy();
        // The list is compared exactly, so an extra, missing or reordered callback fails the test.
        assertEquals(Arrays.asList("onLetoAppLoaded 1001", "onLetoAppResumed 1001", "onLetoAppLaunched 1001", "onLetoAppShown 1001",
                "onLetoAppPaused 1001", "onLetoAppExit 1001", "played 1001 true"), heard);
        assertTrue(GameTimeUtil.getTodayPlayTime() >= playedBefore + 1000);
    }

    @Test
    public void theGamesStartAndEndAreReportedWithItsScene() throws Exception {
        // Creating a GAMECENTER bridge and destroying it at once is enough to produce both a start
        // and a quit report for that scene.
        new GameBridge(LetoScene.GAMECENTER).controller.pause().stop().destroy();
        assertTrue(reported(StatisticEvent.LETO_GAME_START, LetoScene.GAMECENTER));
        assertTrue(reported(StatisticEvent.LETO_GAME_QUIT, LetoScene.GAMECENTER));
    }

    /**
     * Polls the shared report list for up to about 3 s (300 rounds of 10 ms) because reports
     * arrive off the test thread; each round scans a copy of the list.
     */
    private static boolean reported(StatisticEvent event, LetoScene scene) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (JsonObject log : new ArrayList<>(AccountHandlers.reports)) {
                // Reports carry event and scene as enum ordinals in login_type and scene_type, so
                // reordering either enum changes what matches here.
                if (log.get("login_type").getAsInt() == event.ordinal() && log.get("scene_type").getAsInt() == scene.ordinal()) {
                    return true;
                }
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void backAsksFirstAndLeavingOffersTheCoinsOfThePlay() throws Exception {
        // A 50 ms play circle lets the loop below finish several circles quickly; the finally
        // block sets it back to 0 for other tests.
        MGCSharedModel.circleTime = 50;
        try {
            container.onServiceReady();
            // A few circles of play, and the game's details have come.
            for (int i = 0; i < 300 && (i < 10 || container.getAppConfig().getGameName() == null); i++) {
                container.onUserInteraction();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            // Back does not close the game at once; it opens a confirmation dialog whose exit
            // button is found by its text.
            container.onBackPressed();
            GameBridge.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出游戏").performClick();
            // After play has earned coins, exiting shows the coin dialog instead of finishing, so
            // the activity is still open.
            assertTrue(ShadowDialog.getLatestDialog() instanceof GameCoinDialog);
            assertFalse(container.isFinishing());
        } finally {
            MGCSharedModel.circleTime = 0;
        }
    }

    @Test
    public void theCgcExitButtonClosesItsOwnGame() throws Exception {
        // Only a close event whose app id matches this container's 1001 finishes it; the same
        // event object is reused with the id changed.
        GentleCloseEvent close = new GentleCloseEvent();
        close.setAppId("1002");
        EventBus.getDefault().post(close);
        assertFalse(container.isFinishing());
        close.setAppId("1001");
        EventBus.getDefault().post(close);
        assertTrue(container.isFinishing());
    }

    @Test
    public void anOpenedGameIsAmongTheRecentGames() throws Exception {
        // The recent list is filled in after the game opens, so the call is repeated until the
        // answer has gameList, up to 300 rounds of 10 ms.
        JSONObject recent = call("getRecentGameList", "{}");
        for (int i = 0; i < 300 && !recent.has("gameList"); i++) {
            Thread.sleep(10);
            recent = call("getRecentGameList", "{}");
        }
        // The opened game 1001 must be the first entry.
        assertEquals(1001, recent.getJSONArray("gameList").getJSONObject(0).getInt("id"));
    }

    @Test
    public void storageKeepsWhatTheGameSets() throws Exception {
        // Stored data goes in as a string and comes back as the same string, with errCode 0 for
        // each step.
        assertEquals(0, call("setStorage", "{\"key\":\"best\",\"data\":\"42\"}").getInt("errCode"));
        JSONObject result = call("getStorage", "{\"key\":\"best\"}");
        assertEquals(0, result.getInt("errCode"));
        assertEquals("42", result.getString("data"));
        assertEquals(0, call("removeStorage", "{\"key\":\"best\"}").getInt("errCode"));
        // After removal, getStorage still answers, but with dataType "undefined" for the missing
        // key.
        assertEquals("undefined", call("getStorage", "{\"key\":\"best\"}").getString("dataType"));
    }

    @Test
    public void clipboardGivesBackWhatWasSet() throws Exception {
        // Non-ASCII text must come back through the clipboard unchanged.
        assertEquals(0, call("setClipboardData", "{\"data\":\"邀请码 1234\"}").getInt("errCode"));
        assertEquals("邀请码 1234", call("getClipboardData", "{}").getString("data"));
    }

    @Test
    public void batteryInfoIsReported() throws Exception {
        // The device's sticky battery broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // The level comes back as the raw 80 and charging as true, both read from the sticky
        // intent sent above.
        JSONObject result = call("getBatteryInfoSync", "{}");
        assertEquals(0, result.getInt("errCode"));
        assertEquals(80, result.getInt("level"));
        assertTrue(result.getBoolean("isCharging"));
    }

    @Test
    public void screenBrightnessSetIsReadBack() throws Exception {
        assertEquals(0, call("setScreenBrightness", "{\"value\":0.5}").getInt("errCode"));
        // The value set is read back within 0.01, not compared exactly.
        assertEquals(0.5, call("getScreenBrightness", "{}").getDouble("value"), 0.01);
    }

    @Test
    public void aCallNeedingAPermissionRunsOnceItIsGranted() throws Exception {
        // Without CALL_PHONE the call answers null: the container asks for the permission and
        // holds the call until the answer comes.
        assertNull(call("makePhoneCall", "{\"phoneNumber\":\"10086\"}"));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Granting in the shadow and then delivering the result with request code 0x200 lets the
        // held call go on.
        container.onRequestPermissionsResult(0x200, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The call opens the dialer with a tel: URI of the given number rather than placing the
        // call.
        Intent dial = shadowOf(container).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void anUnknownApiAnswersFailure() throws Exception {
        // An event name with no handler answers errCode 1 rather than throwing or staying silent.
        assertEquals(1, call("noSuchApi", "{}").getInt("errCode"));
    }

    @Test
    public void exitMiniProgramClosesTheContainer() throws Exception {
        // The answer is 0 and the activity is already finishing when the call returns.
        assertEquals(0, call("exitMiniProgram", "{}").getInt("errCode"));
        assertTrue(container.isFinishing());
    }

    @Test
    public void debugCanBeSwitchedOn() throws Exception {
        assertEquals(0, call("setEnableDebug", "{\"enableDebug\":true}").getInt("errCode"));
    }

    @Test
    public void locationIsGivenInGcj02() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        // With type wgs84 the raw fix comes back unchanged; with gcj02 it comes back shifted.
        JSONObject wgs84 = call("getLocation", "{\"type\":\"wgs84\"}");
        assertEquals(39.9, wgs84.getDouble("latitude"), 1e-9);
        JSONObject gcj02 = call("getLocation", "{\"type\":\"gcj02\"}");
        assertEquals(0, gcj02.getInt("errCode"));
        // GCJ-02 lies a few hundred metres off WGS84 around Beijing.
        assertEquals(39.9014, gcj02.getDouble("latitude"), 0.0005);
        // Both coordinates are checked to 0.0005 degree, about 50 m, which is tight enough to tell
        // the shifted result from the raw 39.9 and 116.4.
        assertEquals(116.4062, gcj02.getDouble("longitude"), 0.0005);
    }

    @Test
    public void aNativeButtonReportsItsTap() throws Exception {
        // The button is built natively from the style box and tagged with its buttonId, which is
        // how it is found in the decor view below.
        assertEquals(0, call("createGameClubButton", "{\"buttonId\":7,\"text\":\"游戏圈\",\"style\":{\"left\":10,\"top\":20,\"width\":80,\"height\":30}}").getInt("errCode"));
        View button = container.getWindow().getDecorView().findViewWithTag(7);
        assertEquals("游戏圈", ((TextView) button).getText().toString());
        button.performClick();
        // A click is reported to the page as a tap event that carries the same buttonId.
        assertEquals(7, lastEvent("onWXButtonTap").getInt("buttonId"));
        assertEquals(0, call("GameClubButton_hide", "{\"buttonId\":7}").getInt("errCode"));
        // Hiding leaves the button INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void theKeyboardBarReportsInput() throws Exception {
        assertEquals(0, call("showKeyboard", "{\"defaultValue\":\"\",\"maxLength\":20,\"confirmType\":\"done\"}").getInt("errCode"));
        // The input field is looked up by resource name through MResource, not through a generated
        // R constant.
        EditText input = container.getWindow().getDecorView().findViewById(MResource.getIdByName(container, "R.id.leto_input"));
        assertTrue(input.isShown());
        // Setting the text fires the field's change listener, which reports the edit to the page.
        input.setText("你好");
        assertEquals("你好", lastEvent("onKeyboardInput").getString("value"));
    }

    @Test
    public void aLongerDefaultValueAfterAShortLimitIsShownWhole() throws Exception {
        call("showKeyboard", "{\"defaultValue\":\"\",\"maxLength\":3}");
        call("hideKeyboard", "{}");
        // A maxLength of 3 from an earlier showKeyboard must not stay on the field; this call has
        // no maxLength, and all five letters of "hello" have to show.
        assertEquals(0, call("showKeyboard", "{\"defaultValue\":\"hello\"}").getInt("errCode"));
        EditText input = container.getWindow().getDecorView().findViewById(MResource.getIdByName(container, "R.id.leto_input"));
        assertEquals("hello", input.getText().toString());
    }

    @Test
    public void subpackagesNeedNoDownload() throws Exception {
        assertEquals(0, call("loadSubpackage", "{\"name\":\"stage2\"}").getInt("errCode"));
    }

    @Test
    public void aVersionCheckFindsNoUpdate() throws Exception {
        call("checkVersion", "{}");
        // The answer comes as an event to the page, not as the call's return value.
        assertEquals(false, lastEvent("onAppCheckForUpdate").getBoolean("hasUpdate"));
    }

    @Test
    public void audioSourcesAreListed() throws Exception {
        JSONObject result = call("getAvailableAudioSources", "{}");
        // "auto" is listed first.
        assertEquals("auto", result.getJSONArray("audioSources").getString(0));
    }

    @Test
    public void theShakeIconIsSizedPlacedHiddenAndItsAwardsAnswer() throws Exception {
        // The size is nested in a result object; 152 is the width the container reports.
        assertEquals(152, call("getShakeIconSize", "{}").getJSONObject("result").getInt("w"));
        assertEquals(0, call("notifyShakeAwardResult", "{\"amount\":5}").getInt("errCode"));
        assertEquals(0, call("notifyBubbleAwardResult", "{\"amount\":5}").getInt("errCode"));
        // Both award notifications answer 0, while getUserProperty answers 1 with no user signed
        // in.
        assertEquals(1, call("getUserProperty", "{}").getInt("errCode"));   // signed out
        MGCSharedModel.initOK = true;
        // Both flags have to be set before the container is created for the coin float to exist in
        // it; the finally block clears them for later tests.
        MGCSharedModel.coinEnabled = true;
        try {
            GameBridge withCoins = new GameBridge(LetoScene.DEFAULT);
            // The icon is the parent of the progress view, so moving and hiding act on the whole
            // float.
            View icon = (View) withCoins.container.findViewById(MResource.getIdByName(app, "R.id.leto_coin_float_progress")).getParent();
            withCoins.call("setShakeIconPosition", "{\"left\":10,\"top\":20}");
            // Positions are in dp: a top of 20 becomes dip2px(20) pixels on the Y axis.
            assertEquals(DensityUtil.dip2px(app, 20), (int) icon.getY());
            withCoins.call("setShakeIconVisible", "{\"visible\":false}");
            // Hidden means GONE here, unlike the game club button, which turns INVISIBLE.
            assertEquals(View.GONE, icon.getVisibility());
            withCoins.call("setShakeIconVisible", "{\"visible\":true}");
            assertEquals(View.VISIBLE, icon.getVisibility());
        } finally {
            MGCSharedModel.initOK = false;
            MGCSharedModel.coinEnabled = false;
        }
    }

    @Test
    public void theTopGameShowsOnceItsGameIsLoaded() throws Exception {
        assertEquals(0, call("createTopGame", "{\"buttonId\":3,\"style\":{\"left\":0,\"top\":0,\"width\":60,\"height\":60}}").getInt("errCode"));
        View topGame = container.getWindow().getDecorView().findViewWithTag(3);
        // The view exists right after creation but stays invisible until it is shown.
        assertEquals(View.INVISIBLE, topGame.getVisibility());
        assertEquals(0, call("TopGame_show", "{\"buttonId\":3}").getInt("errCode"));
        // Showing depends on the top game's data loading, so visibility is polled up to 300 rounds
        // of 10 ms with the looper idled.
        for (int i = 0; i < 300 && topGame.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, topGame.getVisibility());
    }

    @Test
    public void settingsReportTheRecordingGrant() throws Exception {
        // RECORD_AUDIO is not granted in this test, so scope.record is false.
        assertEquals(false, call("getSetting", "{}").getJSONObject("authSetting").getBoolean("scope.record"));
    }

    @Test
    public void aPaymentWithoutThePaymentServiceFails() throws Exception {
        // The payment call fails with errCode 1.
        assertEquals(1, call("requestMidasPayment", "{\"buyQuantity\":10}").getInt("errCode"));
    }

    @Test
    public void gcCanBeTriggered() throws Exception {
        assertEquals(0, call("triggerGC", "{}").getInt("errCode"));
    }

    @Test
    public void sharingOpensTheSharePage() throws Exception {
        assertEquals(0, call("shareAppMessage", "{\"title\":\"来玩\"}").getInt("errCode"));
        Intent page = shadowOf(container).getNextStartedActivity();
        // Sharing opens WebViewActivity; its title extra is the page's own title, not the title
        // the game passed.
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("分享", page.getStringExtra("title"));
    }

    @Test
    public void navigationOpensAnotherGameOrTheGameCenter() throws Exception {
        // Both a known and an unknown app id answer 0 and start LetoDownloadActivity, so resolving
        // the game happens there.
        assertEquals(0, call("navigateToMiniProgram", "{\"appId\":\"1002\"}").getInt("errCode"));
        Intent next = shadowOf(container).getNextStartedActivity();
        assertEquals(LetoDownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, call("navigateToMiniProgram", "{\"appId\":\"no-such-game\"}").getInt("errCode"));
        assertEquals(LetoDownloadActivity.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
        // Going back answers 2 when this game was not opened from another one.
        assertEquals(2, call("navigateBackMiniProgram", "{}").getInt("errCode"));
        assertEquals(0, call("navigateToMoreMiniProgram", "{}").getInt("errCode"));
        // The game center activity is named by its full class name as a string.
        assertEquals("com.vallavan.lib.minigame.GameCenterActivity", shadowOf(container).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGameRewardNeedsItsAmountAndIsShown() throws Exception {
        // Without an amount the reward fails with 1; with one, a toast shows the reward text and
        // the amount with a plus sign.
        assertEquals(1, call("getGameReward", "{}").getInt("errCode"));
        assertEquals(0, call("getGameReward", "{\"amount\":50}").getInt("errCode"));
        // The toast is posted to the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        View toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        assertEquals(1, countText(toast, "获得游戏奖励"));
        assertEquals(1, countText(toast, "+50"));
    }

    @Test
    public void theRecorderReportsItsFileWhenStopped() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        call("RecorderManager_start", "{\"format\":\"aac\"}");
        // lastEvent sees only the newest script, so the start event has to be read before stop
        // replaces it.
        lastEvent("onRecorderManagerStart");
        call("RecorderManager_stop", "{}");
        assertTrue(lastEvent("onRecorderManagerStop").getString("tempFilePath").length() > 0);
    }

    @Test
    public void upgradeGiftIconCallsAnswer() throws Exception {
        assertEquals(0, call("UpgradeGiftIcon_show", "{}").getInt("errCode"));
    }

    @Test
    public void cloudStorageAnswersEachKey() throws Exception {
        JSONObject result = call("getUserCloudStorage", "{\"keyList\":[\"score\"]}");
        // Every requested key comes back as a KVDataList entry named by that key.
        assertEquals("score", result.getJSONArray("KVDataList").getJSONObject(0).getString("key"));
    }

    @Test
    public void guessYouLikeShowsTheServersGames() throws Exception {
        assertEquals(0, call("createGuessYouLike", "{}").getInt("errCode"));
        View list = container.getWindow().getDecorView().findViewById(MResource.getIdByName(container, "R.id.leto_listView"));
        // The visibility that counts is on the list's parent strip.
        View strip = (View) list.getParent();
        for (int i = 0; i < 300 && strip.getVisibility() != View.VISIBLE; i++) {
            // The strip shows once the game's settings from the server enable it.
            call("GuessYouLike_show", "{}");
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void anotherGameStartedWhileOneRunsTakesItsPlace() throws Exception {
        // An exit event from 1001 to 1002 with a model, scene and orientation makes this container
        // finish and start a new LetoActivity for 1002.
        ExitEvent next = new ExitEvent("1001", "1002");
        next.setGameModel(new GameModel());
        next.setAppId("1002");
        next.setScene(LetoScene.DEFAULT);
        next.setDeviceOrientation("portrait");
        EventBus.getDefault().post(next);
        // The switch is posted to the main looper, so nothing has happened until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.isFinishing());
        Intent started = shadowOf(container).getNextStartedActivity();
        assertEquals(LetoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1002", started.getStringExtra("app_id"));
    }

    @Test
    public void theGamesFilesAreServedFromItsPackage() throws Exception {
        // The game's files are written to its local source directory, and the client maps URLs
        // under the base URL onto that directory.
        File dir = StorageUtil.getMiniAppSourceDir(app, "1001");
        dir.mkdirs();
        Files.write(new File(dir, "logo.png").toPath(), new byte[]{1, 2, 3});
        container.getAppConfig().setBaseUrl("https://game.example/1001/");
        LetoWebViewClient client = new LetoWebViewClient(container.getAppConfig());
        WebResourceResponse response = client.shouldInterceptRequest(container.getWebView(), "https://game.example/1001/logo.png");
        // The response streams exactly the three bytes written.
        assertEquals(3, response.getData().available());
        // Null leaves a URL outside the base URL to the WebView's normal loading.
        assertNull(client.shouldInterceptRequest(container.getWebView(), "https://other.example/logo.png"));
    }

    @Test
    public void theAccelerometerReportsItsReadings() throws Exception {
        // This container asks for location permissions before starting the accelerometer, as the
        // next-but-last test shows; granting them first lets the call start at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        assertEquals(0, call("startAccelerometer", "{\"interval\":\"game\"}").getInt("errCode"));
        // Sends one reading to every registered listener, and the page gets it as a change event
        // with an x value.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1.5f, 0, 9.8f}).build());
        assertTrue(lastEvent("onAppAccelerometerChange").has("x"));
    }

    @Test
    public void theDailyTaskAndLotteryIconsOpenTheirDialogs() throws Exception {
        assertEquals(0, call("DailyTask_create", "{}").getInt("errCode"));
        assertEquals(0, call("DailyTask_show", "{}").getInt("errCode"));
        // Icons are added to the ad container in creation order, so the daily task icon is child 0
        // and the lottery icon is child 1.
        assertEquals(1, countText(clickAndWaitForDialog(0), "观看一次视频"));
        assertEquals(0, call("Lottery_create", "{}").getInt("errCode"));
        assertEquals(0, call("Lottery_show", "{}").getInt("errCode"));
        assertEquals(1, countText(clickAndWaitForDialog(1), "今日剩余5次抽奖机会"));
        assertEquals(0, call("Lottery_hide", "{}").getInt("errCode"));
        // Hiding the lottery makes its icon, child 1, GONE.
        assertEquals(View.GONE, container.getAdContainer().getChildAt(1).getVisibility());
    }

    /**
     * Clicks the icon at the given index after checking it is visible, waits for a dialog other
     * than the one seen before the click, and returns that dialog's decor view for text checks.
     */
    private View clickAndWaitForDialog(int iconIndex) throws Exception {
        View icon = container.getAdContainer().getChildAt(iconIndex);
        assertEquals(View.VISIBLE, icon.getVisibility());
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        icon.performClick();
        // Dialogs are compared by identity, up to 300 rounds of 10 ms with the looper idled.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static int countText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the string, ignoring case, so the count
        // includes partial matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    @Test
    public void twoCallsAskingForPermissionAtOnceEachGetTheirAnswer() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The first call asks for location permissions and answers null while the request is open.
        assertNull(call("startAccelerometer", "{}"));
        // The code of that open request is kept so it can be answered later.
        int dialog = shadowOf(container).getLastRequestedPermission().requestCode;
        // the first dialog is still open: Android cancels the second request (empty results)
        assertEquals(1, call("startCompass", "{}").getInt("errCode"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Answering the first request completes only the held accelerometer call; its result
        // reaches the page with errCode 0 and its own API name.
        container.onRequestPermissionsResult(dialog, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(container.getWebView()).getLastEvaluatedJavascript().contains("{\"errCode\":0,\"errMsg\":\"startAccelerometer\"}"));
    }

    @Test
    public void aGameOpenedFromAnotherCanGoBackToIt() throws Exception {
        call("navigateToMiniProgram", "{\"appId\":\"1002\"}");
        // Runs the download activity from the intent the container started; the game activity it
        // then starts is polled for up to 1000 rounds of 10 ms.
        LetoDownloadActivity download = Robolectric.buildActivity(LetoDownloadActivity.class, shadowOf(container).getNextStartedActivity()).setup().get();
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(download).getNextStartedActivity();
            Thread.sleep(10);
        }
        // A bridge built from that intent carries what the download activity passed on about the
        // game that opened it.
        GameBridge opened = new GameBridge(next);
        assertEquals(0, opened.call("navigateBackMiniProgram", "{}").getInt("errCode"));
        // Going back starts the container again with app_id 1001, the game that opened this one.
        assertEquals("1001", shadowOf(opened.container).getNextStartedActivity().getStringExtra("app_id"));
    }
}
