/*
 * Runs LetoCore.init under Robolectric against a StandInServer that is started once for the class,
 * and checks that the coin config ends up in MGCSharedModel's static fields and in the cache file.
 * Before each test, setUp resets the model's static state, points both SdkConstant hosts at the
 * server and deletes the cache file, so no test sees another test's result. The config arrives
 * asynchronously, and waitForConfig pumps the main looper until initOK turns true. Two tests
 * replace HOST with a closed port: one forces the cached-file path and the other the manifest
 * test-host flag.
 */
package com.galrenex.leto.game.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.galrenex.leto.game.base.http.SdkConstant;
import com.galrenex.leto.game.base.mgc.bean.CoinConfigResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.LetoFileUtil;
import com.galrenex.leto.standin.StandInServer;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * SDK init (LetoCore.init, as LetoAdSdk.init runs it) against the stand-in server: the coin config
 * it fetches lands in MGCSharedModel and in its cache file.
 */
@RunWith(RobolectricTestRunner.class)
public class LetoCoreTest {
    /**
     * Name of the cache file under LetoFileUtil's cache directory; setUp deletes it, and the tests
     * either read it back or write it in advance.
     */
    private static final String CACHE_FILE = "__leto_app_config";
    /**
     * Static because all tests share one server, started in startServer and stopped in stopServer.
     */
    private static StandInServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // These static fields survive from one test to the next, so a true initOK left by an
        // earlier test would let waitForConfig return at once without waiting.
        MGCSharedModel.initOK = false;
        MGCSharedModel.coin_name = null;
        MGCSharedModel.circleCoin = 0;
        // HOST and HOST_TEST are both set to the server so that init reaches it whichever host it
        // picks; a test that needs a dead host overrides HOST after this.
        SdkConstant.HOST = SdkConstant.HOST_TEST = server.url();
        // Without this delete, a file written by an earlier test could supply the values a test
        // expects to come from the server.
        new File(LetoFileUtil.getLetoCacheDir(context), CACHE_FILE).delete();
    }

    /**
     * The address of a loopback port nothing listens on.
     */
    private static String deadHost() throws Exception {
        // Port 0 makes the system pick a free port; closing the socket right away leaves that port
        // with no listener, so a connection to it is refused quickly instead of hanging.
        ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        socket.close();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    private static void waitForConfig() throws InterruptedException {
        // Ten-second deadline: each pass runs the tasks queued on the main looper, then sleeps 10
        // ms so background threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (!MGCSharedModel.initOK && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with the message only if the deadline passed and initOK is still false.
        assertTrue("no coin config in time", MGCSharedModel.initOK);
    }

    @Test
    public void initFetchesTheCoinConfigIntoTheModelAndItsCache() throws Exception {
        LetoCore.init(context);
        waitForConfig();

        // BASE_URL equals the server URL, which shows that init took its base from the host it was
        // given.
        assertEquals(server.url(), SdkConstant.BASE_URL);
        assertEquals("金币", MGCSharedModel.coin_name);
        assertEquals(10, MGCSharedModel.circleCoin);
        assertEquals(2, MGCSharedModel.coinVideoRatio);
        assertTrue(MGCSharedModel.coinEnabled);

        File cache = new File(LetoFileUtil.getLetoCacheDir(context), CACHE_FILE);
        assertTrue(cache.exists());
        CoinConfigResultBean cached = new Gson().fromJson(LetoFileUtil.loadStringFromFile(context, CACHE_FILE), CoinConfigResultBean.class);
        assertEquals("金币", cached.getCoin_name());
        assertEquals(10, cached.getOne_coins());
        // A positive loadtime shows that init stamps the config with a time when it writes it to
        // the cache.
        assertTrue(cached.loadtime > 0);
    }

    @Test
    public void withoutTheServerInitUsesTodaysCachedConfig() throws Exception {
        CoinConfigResultBean config = new CoinConfigResultBean();
        config.setCoin_name("缓存币");
        config.setOne_coins(7);
        // Stamped with the current time so that the cached config counts as today's, which the
        // test name gives as the condition for init to use it.
        config.loadtime = System.currentTimeMillis();
        LetoFileUtil.saveJson(context, new Gson().toJson(config), CACHE_FILE);
        // With HOST dead the fetch cannot succeed, so the name "缓存币" and the count 7 can only come
        // from the file.
        SdkConstant.HOST = deadHost();

        LetoCore.init(context);
        waitForConfig();

        assertEquals("缓存币", MGCSharedModel.coin_name);
        assertEquals(7, MGCSharedModel.circleCoin);
    }

    @Test
    public void theManifestFlagMgcTestEnvSendsInitToTheTestHost() throws Exception {
        // HOST is dead but HOST_TEST still points at the server, so a successful fetch proves the
        // flag sent init to HOST_TEST.
        SdkConstant.HOST = deadHost();
        Bundle meta = new Bundle();
        meta.putBoolean("MGC_TEST_ENV", true);
        // Robolectric's mutable package info makes this meta-data look as if the app manifest
        // declared it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;

        LetoCore.init(context);
        waitForConfig();

        assertEquals(server.url(), SdkConstant.BASE_URL);
        assertEquals("金币", MGCSharedModel.coin_name);
    }
}
