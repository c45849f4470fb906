// Stand-in for the SDK API host's mini-program login endpoints (wxlogin/sendcode, wxuser/userinfo);
// see StandInServer. A login code is handed out per request and names the app it was asked for.
package com.galrenex.leto.standin;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

public class MiniAppHandlers {
    private final AtomicInteger codes = new AtomicInteger();

    void register(StandInServer server) {
        server.on(StandInServer.API + "wxlogin/sendcode", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject data = new JsonObject();
                data.addProperty("code", "code_" + appId(request) + "_" + codes.incrementAndGet());
                return StandInServer.Reply.ok(data);
            }
        });
        server.on(StandInServer.API + "wxuser/userinfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject user = new JsonObject();
                user.addProperty("nickName", "乐玩用户");
                user.addProperty("avatarUrl", "");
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
