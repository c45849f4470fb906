/*
 * Drives the ad dialogs on a Robolectric Activity with AdState's server rule and a logged-in user.
 * The push ad is taken through download, install, open, claim and confirm, and also shown over a
 * game to check that it pauses and resumes the game's WebView. The video end card, the web ad, and
 * the MGC exposure and click reports (recorded by AdHandlers.reports) are covered too. Views are
 * resolved by name through MResource, tap resets GameBridge's click guard and then idles the main
 * looper, and events logs listener callbacks in order so a test can compare the whole list as one
 * string.
 */
package com.galrenex.leto.game.base.api.be.dialog;

import static com.galrenex.leto.game.base.be.AdState.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.api.adpush.PushAppListener;
import com.galrenex.leto.game.base.api.adpush.PushAppManager;
import com.galrenex.leto.game.base.api.adpush.dialog.PushAdDialog;
import com.galrenex.leto.game.base.api.be.AdDotManager;
import com.galrenex.leto.game.base.api.constant.Constant;
import com.galrenex.leto.game.base.be.AdState;
import com.galrenex.leto.game.base.be.AdState.Condition;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.be.bean.mgc.PushAdBean;
import com.galrenex.leto.game.base.be.bean.mgc.VideoBean;
import com.galrenex.leto.game.base.be.bean.mgc.VideoExt;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.standin.AdHandlers;
import com.vallavan.lib.leto.main.GameBridge;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad dialogs over the stand-in server: the push ad's download-install-try-claim steps, a
 * video's end card, a web ad, and the MGC exposure and click reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDialogsTest {
    @Rule
    public final ExternalResource server = AdState.server();
    private Activity activity;
    /**
     * Callback log in order of arrival, compared through toString, for example "[content, close]".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdState.login(activity, "13800000128");
        // The push ads are pulled once a process: again here, with this test's server's URLs.
        Field pushApps = PushAppManager.class.getDeclaredField("_instance");
        pushApps.setAccessible(true);
        pushApps.set(null, null);
        AdState.start(activity, false);
    }

    /**
     * Resolves a name such as "R.id.leto_btn_download" to its resource id at runtime.
     */
    private int id(String name) {
        return MResource.getIdByName(activity, name);
    }

    private void tap(Dialog dialog, String id) throws Exception {
        // The guard is reset before every tap, because a single test taps several times in quick
        // succession.
        GameBridge.resetClickGuard();
        dialog.findViewById(id(id)).performClick();
        // Runs whatever the click posted to the main thread before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(id(id))).getText().toString();
    }

    /**
     * Polls the download button's label until it equals the given text, for example the label
     * shown once a download has finished.
     */
    private void waitForButton(final Dialog dialog, final String text) throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return text.equals(text(dialog, "R.id.leto_btn_download"));
            }
        });
    }

    /** The push ad the server offers, once it is pulled. */
    private PushAdBean pushAd() throws InterruptedException {
        // Waits until the manager has an ad for this activity, then returns it by calling
        // getActivityPushAd a second time.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return PushAppManager.getInstance().getActivityPushAd(activity) != null;
            }
        });
        return PushAppManager.getInstance().getActivityPushAd(activity);
    }

    @Test
    public void aPushAdIsDownloadedInstalledTriedAndPaid() throws Exception {
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as a connected Wi-Fi network with subtype 0 that is available.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Allows package installs, so the dialog's install step can go ahead.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        AdState.clearFileProviderCache();
        PushAdDialog dialog = new PushAdDialog(activity, pushAd(), new PushAppListener() {
            @Override
            public void onResult(int result) {
                events.add("result " + result);
            }
        });
        dialog.show();
        assertEquals("立即下载", text(dialog, "R.id.leto_btn_download"));

        // A tap on the download layout starts the download, and the button changes to the install
        // label when it is done.
        tap(dialog, "R.id.leto_donwloadLayout");
        waitForButton(dialog, "安装");
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.sampleapp";
        // Registers the package with the shadow PackageManager, then broadcasts
        // ACTION_PACKAGE_ADDED for it so the dialog learns of the install.
        shadowOf(activity.getPackageManager()).installPackage(app);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sampleapp")));
        waitForButton(dialog, "打开");

        // The user comes back from the opened app after trying it for 5 s.
        Thread.sleep(5100);
        // Regaining focus more than 5 s after the app was opened turns the button into the claim
        // label.
        dialog.onWindowFocusChanged(true);
        assertEquals("领取", text(dialog, "R.id.leto_btn_download"));
        tap(dialog, "R.id.leto_btn_download");
        waitForButton(dialog, "确定");
        // The last tap, on the confirm label, reports result 1 exactly once and closes the dialog.
        tap(dialog, "R.id.leto_btn_download");
        assertEquals("[result 1]", events.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPushAdOverAGameResumesTheGameWhenClosed() throws Exception {
        GameBridge game = new GameBridge(LetoScene.DEFAULT);
        ShadowWebView page = shadowOf(game.container.getWebView());
        // Built on the game's container, with no listener, so showing it acts on that game's page.
        PushAdDialog dialog = new PushAdDialog(game.container, pushAd(), null);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the dialog paused the game's WebView; dismissing it must resume the WebView.
        assertTrue(page.wasOnPauseCalled());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.wasOnResumeCalled());
    }

    @Test
    public void aVideoEndCardShowsTheAppAndCloses() throws Exception {
        MgcAdBean bean = new MgcAdBean();
        bean.video = new VideoBean();
        bean.video.ext = new VideoExt();
        bean.video.ext.endtitle = "示例应用";
        // A rating of 9 is shown as "9.0", and 120 comments as the number followed by a suffix.
        bean.video.ext.endrating = 9;
        bean.video.ext.endcomments = 120;
        VideoAdDialog endCard = new VideoAdDialog();
        endCard.show(activity, bean, new VideoAdDialog.Listener() {
            @Override
            public void onAdClicked() {
                events.add("ad");
            }

            @Override
            public void onCloseClicked() {
                events.add("close");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("示例应用", text(dialog, "R.id.leto_tv_title"));
        assertEquals("9.0", text(dialog, "R.id.leto_tv_rating"));
        assertEquals("120个评论", text(dialog, "R.id.leto_tv_comment"));
        assertEquals("查看详情", text(dialog, "R.id.leto_btn_download"));

        // Closing the end card calls only onCloseClicked, not onAdClicked, and hides the dialog.
        tap(dialog, "R.id.leto_iv_close");
        assertEquals("[close]", events.toString());
        assertFalse(endCard.isShowing());
    }

    @Test
    public void aWebAdReportsTapsAndCloses() throws Exception {
        WebAdDialog webAd = new WebAdDialog();
        // The HTML is passed with type yk_type_html and is expected to be loaded into the page as
        // data, unchanged.
        webAd.show(activity, "<p>示例广告</p>", Constant.yk_type_html, new WebAdDialog.Callback2() {
            @Override
            public void onCloseClicked() {
                events.add("close");
            }

            @Override
            public void onContentClicked() {
                events.add("content");
            }
        });
        assertTrue(webAd.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdWebView page = (AdWebView) dialog.findViewById(id("R.id.leto_wv_detail"));
        assertEquals("<p>示例广告</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        // A lone ACTION_UP at (10, 10), with down and event times of 0, counts as a tap on the
        // content, so onContentClicked fires before the close.
        page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        tap(dialog, "R.id.leto_iv_close");
        assertEquals("[content, close]", events.toString());
        assertFalse(webAd.isShowing());
    }

    @Test
    public void mgcExposureAndClickReportsReachTheServer() throws Exception {
        MgcAdBean bean = new MgcAdBean();
        bean.appId = "mgc-app-1";
        bean.posId = "mgc-video-1";
        // Fills both the exposure URL and the click URL from appId, posId and the arguments
        // "1001", 131 and 5.
        bean.buildMgcReportUrl(activity, "1001", 131, 5);
        AdDotManager.showDot(bean.mgcExposeReportUrl, null);
        AdDotManager.showDot(bean.mgcClickReportUrl, null);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                // Exactly two reports are expected, one for each URL sent.
                return AdHandlers.reports.size() == 2;
            }
        });
        // The encoded payload starts 5 characters after "?mgc=". The server records it decoded,
        // which is why the check below compares against Uri.decode of it.
        String mgc = bean.mgcExposeReportUrl.substring(bean.mgcExposeReportUrl.indexOf("?mgc=") + 5);
        String clickMgc = bean.mgcClickReportUrl.substring(bean.mgcClickReportUrl.indexOf("?mgc=") + 5);
        assertTrue(AdHandlers.reports.contains("ssp/adshowreport?mgc=" + Uri.decode(mgc)));
        assertTrue(AdHandlers.reports.contains("ssp/adclickreport?mgc=" + Uri.decode(clickMgc)));
        // the exposure is no click: the two reports carry different bodies
        assertNotEquals(mgc, clickMgc);
    }
}
