/*
 * Checks how HttpCallbackDecode handles replies from a StandInServer shared by the whole class,
 * with requests sent through RxVolley. Result subclasses the decoder for CoinConfigResultBean and
 * records either the parsed data or a failure string, then sets a one-element flag that waitFor
 * polls while draining the main looper. The tests cover a plain GET, a signed and encrypted POST,
 * a subclass used by SmsCodeSender, an unknown endpoint, and a reply whose signature no longer
 * matches the trusted RSA key. Before each test, setUp points SdkApi at the normal server config.
 */
package com.galrenex.leto.game.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.login.SmsCodeSender;
import com.galrenex.leto.game.base.mgc.bean.CoinConfigResultBean;
import com.galrenex.leto.standin.StandInServer;
import com.kymjs.rxvolley.RxVolley;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPairGenerator;

/**
 * HttpCallbackDecode against the stand-in server on loopback, through the RxVolley stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackDecodeTest {
    /**
     * Static because startServer starts it once and stopServer stops it once, so every test in the
     * class shares it.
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
        SdkApi.updateServer(context, ServerConfig.NORMAL);
    }

    /** Records what a callback was given. */
    private class Result extends HttpCallbackDecode<CoinConfigResultBean> {
        /**
         * An array so that waitFor can be handed the flag and see it change.
         */
        final boolean[] done = {false};
        CoinConfigResultBean data;
        String failure;

        Result(String authkey) {
            super(context, authkey);
        }

        @Override
        public void onDataSuccess(CoinConfigResultBean obj) {
            data = obj;
            done[0] = true;
        }

        @Override
        public void onFailure(String code, String msg) {
            // The base handler still runs before the code and message are joined with one space,
            // which is the form the tests compare against, e.g. "404 ...".
            super.onFailure(code, msg);
            failure = code + " " + msg;
            done[0] = true;
        }
    }

    /**
     * Polls for up to 10 s of real time and idles the main looper on each pass so callbacks posted
     * to it can run; the final assertion fails the test on a timeout.
     */
    private static void waitFor(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply in time", done[0]);
    }

    private Result call(String url, HttpParamsBuild build, boolean post) throws InterruptedException {
        // The callback is built with the same authkey as the request parameters, so the two stay
        // paired.
        final Result result = new Result(build.getAuthkey());
        new RxVolley.Builder().url(url).params(build.getHttpParams())
                .httpMethod(post ? RxVolley.Method.POST : RxVolley.Method.GET)
                .callback(result).shouldCache(false).doTask();
        waitFor(result.done);
        return result;
    }

    @Test
    public void plainAndEncryptedSignedRepliesParseIntoTheCallbackType() throws Exception {
        String request = "{\"app_id\":\"1\",\"packagename\":\"com.example\"}";

        // The two-argument form with false builds the plain request, which is sent as a GET.
        Result plain = call(SdkApi.getCoinConfig(), new HttpParamsBuild(request, false), false);
        assertNull(plain.failure);
        assertEquals("金币", plain.data.getCoin_name());

        // The one-argument form yields a non-empty authkey, asserted next, and this request is
        // sent as a POST.
        HttpParamsBuild encrypted = new HttpParamsBuild(request);
        assertTrue(encrypted.getAuthkey().length() > 0);
        Result decoded = call(SdkApi.getCoinConfig(), encrypted, true);
        assertNull(decoded.failure);
        assertEquals("金币", decoded.data.getCoin_name());
        assertEquals(10000, decoded.data.getEx_coins());
    }

    @Test
    public void rawSubclassCallerGetsItsTypedReply() throws Exception {
        final boolean[] done = {false};
        final String[] outcome = {null};
        // outcome is set by onSmsSent or onSmsFailed, but done is set only in onSmsFinished, so
        // the wait ends after either result.
        SmsCodeSender.sendCode(context, "13800138000", new SmsCodeSender.SmsCodeCallback() {
            @Override
            public void onSmsSent() {
                outcome[0] = "sent";
            }

            @Override
            public void onSmsFailed(String errCode, String errMsg) {
                outcome[0] = errCode + " " + errMsg;
            }

            @Override
            public void onSmsFinished() {
                done[0] = true;
            }
        });
        waitFor(done);
        assertEquals("sent", outcome[0]);
    }

    @Test
    public void errorCodesAndBadSignaturesFail() throws Exception {
        // An unknown path yields no data and a failure string whose code part is 404.
        Result unknown = call(SdkApi.getRequestUrl() + "no/such/endpoint", new HttpParamsBuild("{}", false), true);
        assertNull(unknown.data);
        assertTrue(unknown.failure, unknown.failure.startsWith("404 "));

        // The reply is signed by the server's key, but the SDK now trusts another one.
        HttpParamsBuild build = new HttpParamsBuild("{}");
        // The trusted key is saved so the finally block restores it even if an assertion fails,
        // because later calls still verify against it.
        String trusted = SdkConstant.RSA_PUBLIC_KEY;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A fresh 2048-bit RSA public key, encoded by getEncoded and then Base64 without line
        // breaks, replaces the trusted one, so the server's signature no longer verifies.
        SdkConstant.RSA_PUBLIC_KEY = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        try {
            Result forged = call(SdkApi.getCoinConfig(), build, true);
            assertNull(forged.data);
            assertEquals("-1 数据校验失败，请稍后再试", forged.failure);
        } finally {
            SdkConstant.RSA_PUBLIC_KEY = trusted;
        }
    }
}
