/*
 * Tests the screens a game's rewarded video opens when the ad policy offers tasks: the
 * integral-wall download screen, the push-app screen, and the TM video screen. start serves a task
 * policy from a StandInServer, optionally without its first strategy entry, optionally installs
 * the sample app, logs in a user, starts AdState and waits until the game's ads are enabled.
 * showVideo asks the game for a rewarded video and returns the activity started for a given
 * request code. Each test builds that screen from its intent and drives it with tap and tryApp,
 * and answer then hands the finished screen's result back to the game container and parses the
 * close event the page received.
 */
package com.galrenex.leto.game.base.main;

import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.api.adpush.PushAppManager;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.AdState.Condition;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.be.bean.mgc.VideoBean;
import com.galrenex.leto.game.base.db.LoginControl;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.standin.AccountHandlers;
import com.galrenex.leto.standin.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.vallavan.lib.leto.main.GameBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

/**
 * A game's rewarded video whose ad policy offers tasks instead of videos (ad_policy_tasks.json):
 * the task screen opens for a result, the user gets the offered app, tries it for 5 s and claims,
 * and the screen's result reaches the game as an ended close; an app downloaded for the integral
 * wall also earns skipped videos. And the TM video screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTaskScreensTest {
    private StandInServer server;
    private Application app;
    private GameBridge game;

    private void start(final boolean withIntegralWall) throws Exception {
        // By default the sample app is already installed.
        start(withIntegralWall, true);
    }

    private void start(final boolean withIntegralWall, boolean appInstalled) throws Exception {
        server = GameBridge.serve();
        server.on(StandInServer.API + "ads/getadsettinginfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                JsonObject policy = JsonParser.parseString(StandInServer.readData("ad_policy_tasks.json")).getAsJsonObject();
                // Without the integral wall the first strategy entry is removed; the push-app test
                // starts this way and expects request code 128 instead of 64.
                if (!withIntegralWall) {
                    policy.getAsJsonArray("adstrategyinfo").remove(0);
                }
                return StandInServer.Reply.ok(policy);
            }
        });
        app = RuntimeEnvironment.getApplication();
        if (appInstalled) {
            // With the app installed the task screen starts with an open button; without it the
            // screen starts with a download button.
            install();
        }
        AdState.login(app, "13800000064");
        AdState.start(app, false);
        game = new GameBridge(LetoScene.DEFAULT);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return game.container.getAppConfig().isAdEnabled();
            }
        });
        // The click guard is reset here and again before every tap, so each test's clicks start
        // from the same guard state.
        GameBridge.resetClickGuard();
    }

    private void install() {
        PackageInfo sampleApp = new PackageInfo();
        sampleApp.packageName = "com.example.sampleapp";
        // Robolectric's package manager shadow then reports com.example.sampleapp as installed.
        shadowOf(app.getPackageManager()).installPackage(sampleApp);
    }

    @After
    public void tearDown() throws Exception {
        // The skip count lives in LoginControl, not in this test's objects, so it is zeroed for
        // the next test.
        LoginControl.setSkipAdNum(0);
        server.stop();
        AdState.reset();
    }

    /** The screen the game's rewarded video opened for the request code. */
    private ShadowActivity.IntentForResult showVideo(final int requestCode) throws Exception {
        // create must answer errCode 0 before show is called.
        assertEquals(0, game.call("RewardedVideoAd_create", "{\"adId\":1}").getInt("errCode"));
        // The page's next event (the ad loaded) may come before the answer is read: not checked.
        game.call("RewardedVideoAd_show", "{\"adId\":1}");
        final ShadowActivity.IntentForResult[] request = {null};
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                // Activities other tests' games may have had this one start are passed over.
                ShadowActivity.IntentForResult next = shadowOf(game.container).getNextStartedActivityForResult();
                // Intents with other request codes are taken from the queue and passed over, so
                // polling continues until the wanted one appears; once a match is found it is
                // kept.
                if (next != null && next.requestCode == requestCode) {
                    request[0] = next;
                }
                return request[0] != null;
            }
        });
        return request[0];
    }

    /** Taps the screen's action button (download/open/claim). */
    private void tap(Activity screen) throws Exception {
        GameBridge.resetClickGuard();
        // The action is clicked through its layout, and the looper is idled so the click's posted
        // work runs before the caller reads the button text.
        screen.findViewById(MResource.getIdByName(screen, "R.id.leto_donwloadLayout")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String button(Activity screen) {
        return ((TextView) screen.findViewById(MResource.getIdByName(screen, "R.id.leto_btn_download"))).getText().toString();
    }

    /** Opens the app, comes back after 5 s (the screens read the wall clock). */
    private void tryApp(ActivityController<? extends Activity> screen) throws Exception {
        tap(screen.get());
        // Pausing, sleeping 5.1 s of real time (longer than the 5 s trial) and resuming is how the
        // screen sees the user return from the app; idling the looper would not move the wall
        // clock.
        screen.pause();
        Thread.sleep(5100);
        screen.resume();
    }

    /** Hands the finished screen's result to the game container as Android does. */
    private JSONObject answer(ShadowActivity.IntentForResult request, Activity screen, int code) throws Exception {
        assertTrue(screen.isFinishing());
        assertEquals(code, shadowOf(screen).getResultCode());
        // receiveResult delivers the screen's result code and intent to the container under the
        // original request's intent, as Android would on return.
        shadowOf(game.container).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(game.container.getWebView()).getLastEvaluatedJavascript();
        String prefix = "WeixinJSBridge.subscribeHandler(\"onAppRewardedVideoAdClose\",";
        assertTrue(script, script.startsWith(prefix));
        // The JSON argument lies between the prefix and the last comma: for prefix plus
        // {"adId":1,"isEnded":true},7) the substring is {"adId":1,"isEnded":true}.
        return new JSONObject(script.substring(prefix.length(), script.lastIndexOf(',')));
    }

    @Test
    public void anIntegralWallTaskDoneEndsTheVideo() throws Exception {
        start(true);
        // 64 is the integral-wall screen's request code; the push-app screen uses 128 and the TM
        // screen 112.
        ShadowActivity.IntentForResult request = showVideo(64);
        ActivityController<IntegralDownloadTaskActivity> screen = Robolectric.buildActivity(IntegralDownloadTaskActivity.class, request.intent).setup();
        assertEquals("打开", button(screen.get()));

        tryApp(screen);
        // After the trial the button offers the claim, and tapping it finishes the screen with
        // result 64.
        assertEquals("领取奖励", button(screen.get()));
        tap(screen.get());

        JSONObject close = answer(request, screen.get(), 64);
        assertTrue(close.getBoolean("isEnded"));
        assertEquals(1, close.getInt("adId"));
    }

    @Test
    public void anIntegralWallAppDownloadedAndTriedEarnsSkippedVideos() throws Exception {
        // Starts without the app so the screen offers a download; wifi is then reported as
        // connected, package installs are allowed, and the FileProvider cache is cleared before
        // the screen opens.
        start(true, false);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        AdState.clearFileProviderCache();
        ShadowActivity.IntentForResult request = showVideo(64);
        ActivityController<IntegralDownloadTaskActivity> screen = Robolectric.buildActivity(IntegralDownloadTaskActivity.class, request.intent).setup();
        final Activity activity = screen.get();
        assertEquals("立即下载领取奖励", button(activity));

        tap(activity);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return "安装".equals(button(activity));
            }
        });
        // Installing the app and broadcasting PACKAGE_ADDED for its package turns the button to
        // 打开; idling lets the receiver run first.
        install();
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sampleapp")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开", button(activity));
        tryApp(screen);
        tap(activity);
        // The latest dialog must carry the asserted reward message, and its right button is
        // clicked before the result is read.
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(GameBridge.texts(reward.getWindow().getDecorView(), new ArrayList<String>()).contains("恭喜你获得免2次广告的奖励， 并获得30金币"));
        reward.findViewById(MResource.getIdByName(activity, "R.id.leto_dlg_right_btn")).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(answer(request, activity, 64).getBoolean("isEnded"));
        // The reward sets the skip count to 2, and the next show uses up one of them, leaving 1.
        assertEquals(2, LoginControl.getSkipAdNum());
        // The next video is skipped, ended at once.
        game.call("RewardedVideoAd_show", "{\"adId\":1}");
        assertEquals(1, LoginControl.getSkipAdNum());
    }

    /**
     * The integral wall's screen for its app, not installed, on wifi, with the download tapped; the
     * server answers it with the status given, and gives the length only when withLength is set.
     */
    private Activity download(final int status, final boolean withLength) throws Exception {
        // Starts without the app installed, so the screen's tap begins a download from the handler
        // registered below.
        start(true, false);
        server.onRaw(AccountHandlers.APK_PATH + "sample.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A 200 status sends the APK bytes and any other status a short text body; with
                // withLength false the length is passed as 0, which the JDK HttpServer treats as a
                // chunked reply with no declared length.
                byte[] body = status == 200 ? AccountHandlers.APK : "not found".getBytes();
                exchange.sendResponseHeaders(status, withLength ? body.length : 0);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        AdState.clearFileProviderCache();
        Activity activity = Robolectric.buildActivity(IntegralDownloadTaskActivity.class, showVideo(64).intent).setup().get();
        tap(activity);
        return activity;
    }

    @Test
    public void anAppSentWithoutItsLengthIsOfferedForInstall() throws Exception {
        final Activity activity = download(200, false);
        // Even without a declared length the download completes and the button turns to 安装.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return "安装".equals(button(activity));
            }
        });
    }

    @Test
    public void aDownloadTheServerRefusesCanBeRetried() throws Exception {
        final Activity activity = download(404, true);
        // A 404 reply leaves the button offering 重新下载, a fresh download.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return "重新下载".equals(button(activity));
            }
        });
    }

    @Test
    public void aPushAppTriedAndClaimedEndsTheVideo() throws Exception {
        // The wait ensures a push ad is available before the video is requested, so the push-app
        // screen opens with request code 128.
        start(false);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return PushAppManager.getInstance().getActivityPushAd(app) != null;
            }
        });
        ShadowActivity.IntentForResult request = showVideo(128);
        ActivityController<PushAppActivity> screen = Robolectric.buildActivity(PushAppActivity.class, request.intent).setup();
        final Activity activity = screen.get();
        assertEquals("打开", button(activity));

        tryApp(screen);
        assertEquals("领取", button(activity));
        tap(activity);
        // The claim goes through a reply: the button changes to 确定 only afterwards, and a second
        // tap finishes the screen with result 128.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return "确定".equals(button(activity));
            }
        });
        tap(activity);

        assertTrue(answer(request, activity, 128).getBoolean("isEnded"));
    }

    /**
     * The TM platform's bridge is not in this build, so the chain never reaches its video screen;
     * here the screen is opened as the chain opens it.
     */
    @Test
    public void aTmVideoWatchedToItsEndCanBeClosed() throws Exception {
        start(true);
        MgcAdBean ad = new MgcAdBean();
        ad.adTitle = "示例广告";
        // The landing and video URLs point at the running server.
        ad.alternateClickUrl = server.url() + "/ads/landing";
        ad.video = new VideoBean();
        ad.video.videourl = server.url() + "/ads/video.mp4";
        ad.video.duration = 15;
        TMRewardedVideoActivity.start(game.container, new AdConfig(), ad, game.container.getAppConfig(), 31);
        ShadowActivity.IntentForResult request;
        // Earlier started activities are skipped until the one with request code 112 comes up; the
        // loop relies on it being queued.
        do {
            request = shadowOf(game.container).getNextStartedActivityForResult();
        } while (request.requestCode != 112);
        TMRewardedVideoActivity screen = Robolectric.buildActivity(TMRewardedVideoActivity.class, request.intent).setup().get();

        // Registers the video URL with a 15000 ms duration and no preparation delay so the player
        // can prepare, and the VideoView's prepared listener then receives that player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.video.videourl), new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(ad.video.videourl);
        player.prepare();
        VideoView video = (VideoView) screen.findViewById(MResource.getIdByName(screen, "R.id.leto_videoView"));
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        TextView close = (TextView) screen.findViewById(MResource.getIdByName(screen, "R.id.leto_tv_time"));
        // Advancing the looper by 16 s, past the 15 s duration, is what turns the time label into
        // 关闭.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("关闭", close.getText().toString());

        GameBridge.resetClickGuard();
        close.performClick();
        assertTrue(screen.isFinishing());
        // Closing finishes the screen with result code 112 and the extras result 1 and type 1.
        assertEquals(112, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("result", 0));
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("type", 0));
    }
}
