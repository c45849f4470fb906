/*
 * Follows LetoNavigator's jump from a host activity through LetoDownloadActivity to the screen
 * that shows the game. Before each test, a local StandInServer is started and the SDK is pointed
 * at it. Each test reads the intent the host started and builds the download activity from it.
 * Where the download runs in the background, the test idles the main looper in 10 ms steps until
 * the next activity or an error arrives. The cases are a packaged game unpacked to storage and
 * loaded from its index.html, an H5 game handed to WebViewActivity, and a package the server does
 * not have.
 */
package com.vallavan.lib.leto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galrenex.leto.game.base.LetoConst;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.listener.JumpError;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.galrenex.leto.standin.StandInServer;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.main.LetoDownloadActivity;
import com.vallavan.lib.leto.main.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A game of the stand-in server's list, opened by its id: its package is fetched and unpacked, and
 * the container shows its page.
 */
@RunWith(RobolectricTestRunner.class)
public class LetoNavigatorTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Points the SDK at the server once it is running, the same order GameBridge.serve uses.
        SdkApi.updateServer(app, ServerConfig.NORMAL);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGameOpensInTheContainerOnItsDownloadedPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the app id 1001 is passed. The game's details come from the server's list.
        LetoNavigator.jumpGame(host, "", "1001", LetoScene.DEFAULT, "", 0, 0, null);

        Intent download = shadowOf(host).getNextStartedActivity();
        assertEquals(LetoDownloadActivity.class.getName(), download.getComponent().getClassName());
        LetoDownloadActivity downloading = Robolectric.buildActivity(LetoDownloadActivity.class, download).setup().get();

        Intent game = null;
        // Allows up to 1000 rounds of 10 ms, about ten seconds, for the download and unpack to
        // finish and for the container's intent to be started.
        for (int i = 0; i < 1000 && game == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            game = shadowOf(downloading).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull("the game was not started", game);
        assertEquals(LetoActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1001", game.getStringExtra("app_id"));

        // The package must have been unpacked into game 1001's source directory, with index.html
        // in it.
        File index = new File(StorageUtil.getMiniAppSourceDir(app, "1001"), "index.html");
        assertTrue(index.exists());
        LetoActivity container = Robolectric.buildActivity(LetoActivity.class, game).setup().get();
        assertEquals("file://" + index.getAbsolutePath(), shadowOf(container.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void anH5GameOpensItsPageInTheWebScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameModel game = new GameModel();
        game.setId(2001);
        // The H5 classify, with a package URL that points at a page and not at an archive.
        game.setClassify(LetoConst.APP_CLASSIFY_H5_GAME);
        game.setPackageurl(server.url() + "/h5/2001/index.html");
        LetoNavigator.jumpGameWithGameInfo(host, "", "2001", game, LetoScene.DEFAULT, "", null);

        Intent download = shadowOf(host).getNextStartedActivity();
        LetoDownloadActivity downloading = Robolectric.buildActivity(LetoDownloadActivity.class, download).setup().get();
        // Read straight away without idling, so the web screen must have been started during the
        // download activity's setup.
        Intent page = shadowOf(downloading).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(game.getPackageurl(), page.getStringExtra("url"));
    }

    @Test
    public void aGameWhosePackageIsMissingFailsToOpen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameModel game = new GameModel();
        game.setId(2002);
        // A path the server does not serve.
        game.setPackageurl(server.url() + "/no-such-game/game.zip");
        // A one-element array, so the anonymous listener can set it.
        final JumpError[] error = {null};
        LetoNavigator.jumpGameWithGameInfo(host, "", "2002", game, LetoScene.DEFAULT, "", new IJumpListener() {
            @Override
            public void onDownloaded(String path) {
            }

            @Override
            public void onLaunched() {
            }

            @Override
            public void onError(JumpError e, String msg) {
                error[0] = e;
            }
        });
        Robolectric.buildActivity(LetoDownloadActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        for (int i = 0; i < 1000 && error[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The missing package is reported to the listener as NOT_EXIST.
        assertEquals(JumpError.NOT_EXIST, error[0]);
    }
}
