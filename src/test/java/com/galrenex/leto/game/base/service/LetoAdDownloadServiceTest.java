/*
 * Runs LetoAdDownloadService on an APK that AccountHandlers serves through a StandInServer. The
 * test then checks the saved file, the download record and the installer intent, and finally the
 * installed report. startDownload only records a service intent on the activity, so the test
 * builds the service from that intent with Robolectric and starts it by hand. onComplete sets a
 * one-slot flag, which is polled for up to 15 seconds. A package-added broadcast stands for the
 * install, after which the test waits for one new entry in AccountHandlers.reports.
 */
package com.galrenex.leto.game.base.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.config.FileConfig;
import com.galrenex.leto.game.base.download.AdDownloader;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.standin.AccountHandlers;
import com.galrenex.leto.standin.StandInServer;
import com.pelnefen.game.base.db.impl.DownloadDao;
import com.galrenex.leto.game.base.be.AdState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * An ad's APK is downloaded by LetoAdDownloadService, installed, and its install is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class LetoAdDownloadServiceTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AdState.clearFileProviderCache();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAdApkIsDownloadedInstalledAndTracked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lets the app request package installs, which the installer-intent check below relies on.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Activity ad = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.url() + AccountHandlers.APK_PATH + "game.apk";
        MgcAdBean bean = new MgcAdBean();
        // The package name matches the one in the package-added broadcast below. The report URL
        // carries click_type=installed, which the final assertion reads back.
        bean.dappPkgName = "com.example.game";
        bean.dappInstalledReportUrls.add(server.url() + StandInServer.API + "exPlatform/click?click_type=installed");
        final boolean[] done = {false};
        LetoAdDownloadService.startDownload(ad, url, bean, new AdDownloader.DownloadListener() {
            @Override
            public void refressProgress(int progress) {
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }

            @Override
            public void onError(String error) {
            }
        });
        Intent start = shadowOf(ad).getNextStartedService();
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1.
        ServiceController<LetoAdDownloadService> service = Robolectric.buildService(LetoAdDownloadService.class, start).create().startCommand(0, 1);
        // Waits up to 15000 ms for onComplete. onError and progress are ignored, so a failed
        // download shows up as done still being false.
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(done[0]);
        File apk = new File(FileConfig.getApkFilePath(app, url));
        // The file at the path FileConfig derives from the URL must match the served APK byte for
        // byte, and the download record's finished length must equal its size.
        assertArrayEquals(AccountHandlers.APK, Files.readAllBytes(apk.toPath()));
        assertEquals(AccountHandlers.APK.length, DownloadDao.getInstance(app).getTask(url).getFinishedLength());
        // The next activity started on the ad activity is the installer, recognised by the APK
        // MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(ad).getNextStartedActivity().getType());

        // The report count is taken first, so the loop waits for exactly one more entry whatever
        // earlier reports hold.
        int before = AccountHandlers.reports.size();
        // The broadcast is sent from the service's context, and its package:com.example.game URI
        // matches the dappPkgName set above.
        service.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        end = System.currentTimeMillis() + 10000;
        while (AccountHandlers.reports.size() == before && System.currentTimeMillis() < end) {
            // Each pass advances the main looper by 100 ms, so the broadcast receiver and any
            // delayed posts run while the report is awaited.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("installed", AccountHandlers.reports.get(before).get("click_type").getAsString());
        service.destroy();
    }
}
