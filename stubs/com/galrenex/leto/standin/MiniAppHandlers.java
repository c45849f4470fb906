// Stand-in for the SDK API host's mini-program login endpoints (wxlogin/sendcode, wxuser/userinfo);
// see StandInServer. A login code is handed out per request and names the app it was asked for;
// the user info of a code is that of the account whose token asked for it (a guest otherwise).
package com.galrenex.leto.standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MiniAppHandlers {
    private final AtomicInteger codes = new AtomicInteger();
    /** The user_token each login code was handed to. */
    private final Map<String, String> codeTokens = new ConcurrentHashMap<>();
    private final AccountHandlers accounts;

    MiniAppHandlers(AccountHandlers accounts) {
        this.accounts = accounts;
    }

    void register(StandInServer server) {
        server.on(StandInServer.API + "wxlogin/sendcode", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject data = new JsonObject();
                String code = "code_" + appId(request) + "_" + codes.incrementAndGet();
                codeTokens.put(code, GameCenterHandlers.getString(request, "user_token"));
                data.addProperty("code", code);
                return StandInServer.Reply.ok(data);
            }
        });
        server.on(StandInServer.API + "wxuser/userinfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String token = codeTokens.get(GameCenterHandlers.getString(request, "code"));
                JsonObject account = token == null ? null : accounts.byToken(token);
                String nickname = account == null ? "" : account.get("nickname").getAsString();
                JsonObject user = new JsonObject();
                user.addProperty("nickName", nickname.isEmpty() ? "乐玩用户" : nickname);
                user.addProperty("avatarUrl", account == null ? "" : account.get("portrait").getAsString());
                user.addProperty("gender", 0);
                user.addProperty("appId", appId(request));
                JsonObject data = new JsonObject();
                data.add("userInfo", user);
                return StandInServer.Reply.ok(data);
            }
        });
    }

    private static String appId(JsonObject request) {
        return request.has("app_id") ? request.get("app_id").getAsString() : "";
    }
}
