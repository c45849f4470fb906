// Stand-in for the SDK API host's mini-program login endpoints (wxlogin/sendcode, wxuser/userinfo)
// and for the packages of the mini-programs of data/games.json (classify 16); see StandInServer. A
// login code is handed out per request and names the app it was asked for; the user info of a code
// is that of the account whose token asked for it, without a code that of the asking token (a guest
// otherwise). A mini-program's package is
// the sample of data/sample_miniapp/, zipped as <id>.mgcpkg inside the game.zip that the game
// download unpacks into the app's folder.
package com.galrenex.leto.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MiniAppHandlers {
    private final AtomicInteger codes = new AtomicInteger();
    /** The user_token each login code was handed to. */
    private final Map<String, String> codeTokens = new ConcurrentHashMap<>();
    private final AccountHandlers accounts;

    MiniAppHandlers(AccountHandlers accounts) {
        this.accounts = accounts;
    }

    void register(StandInServer server) throws Exception {
        for (Map.Entry<String, JsonElement> game : GameCenterHandlers.games().entrySet()) {
            if (game.getValue().getAsJsonObject().get("classify").getAsInt() == 16) {
                server.onRaw(GameHandlers.PACKAGES + game.getKey() + "/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        String appId = exchange.getRequestURI().getPath().split("/")[2];
                        byte[] zip = zip(appId + ".mgcpkg", zip(new File(StandInServer.DATA_DIR, "sample_miniapp")));
                        exchange.getResponseHeaders().set("Content-Type", "application/zip");
                        exchange.sendResponseHeaders(200, zip.length);
                        OutputStream os = exchange.getResponseBody();
                        os.write(zip);
                        os.close();
                    }
                });
            }
        }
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
                String code = GameCenterHandlers.getString(request, "code");
                String token = code.isEmpty() ? GameCenterHandlers.getString(request, "user_token") : codeTokens.get(code);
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

    /** The files under dir, zipped with their paths below it. */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        add(zip, dir, "");
        zip.close();
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                add(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static byte[] zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.close();
        return bytes.toByteArray();
    }
}
