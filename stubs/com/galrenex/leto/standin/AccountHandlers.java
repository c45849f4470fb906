// Stand-in for the SDK API host's account and statistics endpoints (phone login, account sync,
// third-party users, game reports, device/lock-screen/property/verification) and an APK download;
// see StandInServer.
package com.galrenex.leto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountHandlers {
    /**
     * The SMS code CoreHandlers' sms/sendcode hands out.
     */
    static final String SMS_CODE = "1234";
    public static final String APK_PATH = "/apk/";
    /**
     * The bytes of every APK served under APK_PATH.
     */
    public static final byte[] APK = "PK stand-in apk".getBytes();

    /**
     * GameLogs and IntegralTaskLogs reported to record/game_report_up while the server runs.
     */
    public static final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<JsonObject>());

    /**
     * Accounts by mobile: user_token, mem_id, mobile, nickname, portrait.
     */
    final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /**
     * Third-party game guids by mobile + "/" + type.
     */
    final Map<String, String> thirdGuids = new ConcurrentHashMap<>();
    /**
     * The SMS codes sent, by mobile (CoreHandlers' sms/sendcode).
     */
    private final Map<String, String> smsCodes;

    AccountHandlers(Map<String, String> smsCodes) {
        this.smsCodes = smsCodes;
    }

    void register(StandInServer server) {
        reports.clear();
        server.on(StandInServer.API + "user/loginMgcByMobile", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String mobile = GameCenterHandlers.getString(request, "mobile");
                if (!GameCenterHandlers.getString(request, "smscode").equals(smsCodes.get(mobile))) {
                    return new StandInServer.Reply(400, "验证码错误", null);
                }
                return StandInServer.Reply.ok(account(mobile));
            }
        });
        server.on(StandInServer.API + "user/loginMgc", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject account = accounts.get(GameCenterHandlers.getString(request, "username"));
                if (account == null) {
                    return new StandInServer.Reply(400, "账号不存在", null);
                }
                return StandInServer.Reply.ok(account);
            }
        });
        server.on(StandInServer.API + "user/synchroAccount", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String mobile = GameCenterHandlers.getString(request, "mobile");
                JsonObject account = mobile.isEmpty() ? byToken(GameCenterHandlers.getString(request, "user_token")) : account(mobile);
                if (account == null) {
                    return new StandInServer.Reply(511, "登录已过期", null);
                }
                JsonObject agentUser = request.has("agentUser") ? request.getAsJsonObject("agentUser") : new JsonObject();
                if (!GameCenterHandlers.getString(agentUser, "agent_nickname").isEmpty()) {
                    account.addProperty("nickname", GameCenterHandlers.getString(agentUser, "agent_nickname"));
                }
                if (!GameCenterHandlers.getString(agentUser, "agent_portrait").isEmpty()) {
                    account.addProperty("portrait", GameCenterHandlers.getString(agentUser, "agent_portrait"));
                }
                return StandInServer.Reply.ok(account);
            }
        });
        server.on(StandInServer.API + "minigame/synchro", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                return StandInServer.Reply.ok(account(GameCenterHandlers.getString(request, "mobile")));
            }
        });
        server.on(StandInServer.API + "minigame/verification", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject account = byToken(GameCenterHandlers.getString(request, "user_token"));
                return account != null ? StandInServer.Reply.ok(account) : new StandInServer.Reply(511, "登录已过期", null);
            }
        });
        server.on(StandInServer.API + "userinfo/get", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String token = GameCenterHandlers.getString(request, "agent_token");
                JsonObject user = new JsonObject();
                user.addProperty("guid", "guid_" + token);
                user.addProperty("nickname", "玩家" + token);
                user.addProperty("style", request.has("type") ? request.get("type").getAsInt() : 0);
                return StandInServer.Reply.ok(user);
            }
        });
        server.on(StandInServer.API + "third/sync", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                thirdGuids.put(thirdKey(request), GameCenterHandlers.getString(request, "third_guid"));
                return StandInServer.Reply.ok(new JsonObject());
            }
        });
        server.on(StandInServer.API + "third/get_third_guid", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String guid = thirdGuids.get(thirdKey(request));
                if (guid == null) {
                    return StandInServer.Reply.ok(null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("third_guid", guid);
                return StandInServer.Reply.ok(data);
            }
        });
        server.on(StandInServer.API + "record/game_report_up", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                reports.add(request);
                return StandInServer.Reply.ok(null);
            }
        });
        server.on(StandInServer.API + "exPlatform/click", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                reports.add(request);
                return StandInServer.Reply.ok(null);
            }
        });
        server.on(StandInServer.API + "exPlatform/deviceInfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                reports.add(request);
                return StandInServer.Reply.ok(null);
            }
        });
        server.on(StandInServer.API + "leto/lockscreeninfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                JsonObject group = new JsonObject();
                group.addProperty("title", "热门游戏");
                group.addProperty("is_more", 0);
                group.add("gameList", JsonParser.parseString(StandInServer.readData("games.json")));
                JsonArray groups = new JsonArray();
                groups.add(group);
                return StandInServer.Reply.ok(groups);
            }
        });
        server.on(StandInServer.API + "mgc/property", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject property = new JsonObject();
                property.addProperty("ttProperty", accounts.containsKey(GameCenterHandlers.getString(request, "mobile")) ? 1 : 0);
                return StandInServer.Reply.ok(property);
            }
        });
        // Every request under APK_PATH gets the same few bytes of plain text, whatever file name
        // follows the path; a real APK is a ZIP archive, so a client that tries to open or install
        // these bytes as a package will fail.
        server.onRaw(APK_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, APK.length);
                OutputStream os = exchange.getResponseBody();
                os.write(APK);
                os.close();
            }
        });
    }

    private JsonObject account(String mobile) {
        JsonObject account = accounts.get(mobile);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("mobile", mobile);
            account.addProperty("mem_id", String.valueOf(10000 + accounts.size()));
            account.addProperty("user_token", "token_" + mobile);
            account.addProperty("nickname", "");
            account.addProperty("portrait", "");
            accounts.put(mobile, account);
        }
        return account;
    }

    JsonObject byToken(String token) {
        for (JsonObject account : accounts.values()) {
            if (account.get("user_token").getAsString().equals(token)) {
                return account;
            }
        }
        return null;
    }

    private static String thirdKey(JsonObject request) {
        return GameCenterHandlers.getString(request, "mobile") + "/" + GameCenterHandlers.getString(request, "type");
    }
}
