// Stand-in for the SDK API host's game endpoints (game info, guess-you-like list, top game, a
// game's daily tasks, order query, game reward) and for the host of game packages; see StandInServer. Games
// come from data/games.json; each game's package is the sample game of data/sample_game/, zipped
// when asked for under /game/<id>/game.zip. Orders are never paid here: the query reports each
// order unpaid.
package com.galrenex.leto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameHandlers {
    static final String PACKAGES = "/game/";

    /**
     * The game with the request's app_id, its package served here.
     */
    static JsonObject game(StandInServer server, JsonObject request) throws Exception {
        JsonElement game = GameCenterHandlers.games().get(GameCenterHandlers.getString(request, "app_id"));
        if (game == null) {
            return null;
        }
        JsonObject copy = game.getAsJsonObject().deepCopy();
        copy.addProperty("packageurl", server.url() + PACKAGES + copy.get("id").getAsString() + "/game.zip");
        // The sample games show the guess-you-like strip.
        copy.addProperty("is_like", 1);
        return copy;
    }

    void register(final StandInServer server) {
        server.on(StandInServer.API + "mgc/award_candy", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                JsonObject award = new JsonObject();
                award.addProperty("amount", request.get("amount").getAsInt());
                return StandInServer.Reply.ok(award);
            }
        });
        server.on(StandInServer.API + "game/gameInfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                JsonObject game = game(server, request);
                return game != null ? StandInServer.Reply.ok(game) : new StandInServer.Reply(404, "no such game", null);
            }
        });
        server.on(StandInServer.API + "like/games", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                String appId = GameCenterHandlers.getString(request, "app_id");
                JsonArray list = new JsonArray();
                for (String id : GameCenterHandlers.games().keySet()) {
                    if (!id.equals(appId) && list.size() < 4) {
                        JsonObject other = new JsonObject();
                        other.addProperty("app_id", id);
                        list.add(game(server, other));
                    }
                }
                return StandInServer.Reply.ok(list);
            }
        });
        server.on(StandInServer.API + "like/singlegame", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                String appId = GameCenterHandlers.getString(request, "app_id");
                for (String id : GameCenterHandlers.games().keySet()) {
                    if (!id.equals(appId)) {
                        JsonObject other = new JsonObject();
                        other.addProperty("app_id", id);
                        return StandInServer.Reply.ok(game(server, other));
                    }
                }
                return new StandInServer.Reply(404, "no game", null);
            }
        });
        server.on(StandInServer.API + "tasklist", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonArray tasks = new JsonArray();
                String[] names = {"观看一次视频", "登录领取金币"};
                for (int i = 0; i < names.length; i++) {
                    JsonObject task = new JsonObject();
                    task.addProperty("task_id", i + 1);
                    task.addProperty("task_name", names[i]);
                    task.addProperty("mold", i == 0 ? 2 : 1);
                    task.addProperty("status", 0);
                    task.addProperty("done_times", 0);
                    task.addProperty("max_times", 1);
                    task.addProperty("coins", 50);
                    tasks.add(task);
                }
                return StandInServer.Reply.ok(tasks);
            }
        });
        server.on(StandInServer.API + "pay/queryorder", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject order = new JsonObject();
                order.addProperty("order_id", GameCenterHandlers.getString(request, "order_id"));
                order.addProperty("status", 0);
                return StandInServer.Reply.ok(order);
            }
        });
        server.onRaw(PACKAGES, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] zip = zip(new File(StandInServer.DATA_DIR, "sample_game"));
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                exchange.sendResponseHeaders(200, zip.length);
                OutputStream os = exchange.getResponseBody();
                os.write(zip);
                os.close();
            }
        });
    }

    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (File file : dir.listFiles()) {
            zip.putNextEntry(new ZipEntry(file.getName()));
            zip.write(Files.readAllBytes(file.toPath()));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }
}
