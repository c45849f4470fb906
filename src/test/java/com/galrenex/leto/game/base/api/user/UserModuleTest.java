package com.galrenex.leto.game.base.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.MgcAccountManager;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.http.SdkConstant;
import com.galrenex.leto.game.base.listener.SyncUserInfoListener;
import com.vallavan.lib.leto.main.GameBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The player's session a game keeps through the container's bridge: a login code, the player's
 * info for it, the session key it is swapped for and the check of that key; and the record
 * permission a game asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {
    @Rule
    public final ExternalResource server = GameBridge.server();
    private GameBridge game;

    /** The host signs a user in (MgcAccountManager.syncAccount) and the test waits for it. */
    public static void signIn(Context context, String guid, String mobile, String nickname) throws InterruptedException {
        final boolean[] signedIn = {false};
        MgcAccountManager.syncAccount(context, guid, mobile, nickname, "", true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                signedIn[0] = true;
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
        for (int i = 0; i < 500 && !signedIn[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() throws Exception {
        game = new GameBridge(LetoScene.DEFAULT);
    }

    @Test
    public void aGameLogsInAndKeepsItsSession() throws Exception {
        assertEquals(1, game.call("checkSession", "{}").getInt("errCode"));
        // the host signs its user in; the game's login code is that user's
        signIn(game.container, "guid-9", "13900000009", "小红");

        JSONObject login = game.call("login", "{}");
        assertTrue(login.getString("code").startsWith("code_1001_"));
        assertEquals("小红", game.call("getUserInfo", "{}").getJSONObject("userInfo").getString("nickName"));

        JSONObject session = game.call("code2Session", "{}");
        assertEquals("session-" + login.getString("code"), session.getString("session_key"));
        assertEquals(0, game.call("checkSession", "{}").getInt("errCode"));
    }

    @Test
    public void offlineTheGameGetsThePlayersLastInfo() throws Exception {
        signIn(game.container, "guid-8", "13900000008", "小青");
        game.call("login", "{}");
        game.call("getUserInfo", "{}");
        game.call("code2Session", "{}");
        // the server can no longer be reached
        SdkConstant.BASE_URL = "http://127.0.0.1:1";
        assertEquals("小青", game.call("getUserInfo", "{}").getJSONObject("userInfo").getString("nickName"));
    }

    @Test
    public void recordingIsAuthorizedOnceThePermissionIsGranted() throws Exception {
        assertEquals(0, game.call("authorize", "{\"scope\":\"scope.userInfo\"}").getInt("errCode"));
        assertNull(game.call("authorize", "{\"scope\":\"scope.record\"}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(0, game.call("authorize", "{\"scope\":\"scope.record\"}").getInt("errCode"));
    }
}
