// Stand-in for the SDK API host's game-session endpoints a game reaches through the container's
// user API (UserModule) after its login code (MiniAppHandlers): the session key a code is swapped
// for (jscode2session, outside /api/v7/) and the check of a session key; see StandInServer.
// Session keys handed out are remembered while the server runs.
package com.galrenex.leto.standin;

import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UserSessionHandlers {
    final Set<String> sessionKeys = ConcurrentHashMap.newKeySet();

    void register(StandInServer server) {
        server.on("/api/sns/jscode2session", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String code = GameCenterHandlers.getString(request, "js_code");
                if (code.isEmpty()) {
                    return new StandInServer.Reply(400, "code无效", null);
                }
                String sessionKey = "session-" + code;
                sessionKeys.add(sessionKey);
                JsonObject data = new JsonObject();
                data.addProperty("openid", "open-" + code);
                data.addProperty("session_key", sessionKey);
                return StandInServer.Reply.ok(data);
            }
        });

        server.on(StandInServer.API + "wxlogin/checkSession", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject data = new JsonObject();
                data.addProperty("status", sessionKeys.contains(GameCenterHandlers.getString(request, "user_token")) ? 1 : 0);
                return StandInServer.Reply.ok(data);
            }
        });
    }
}
