// Stand-in for the game's back-end servers: the SDK API host (SdkConstant.HOST / HOST_TEST, paths
// under /api/v7/), the Yike host (paths under /game/) and the Retrofit base. A plain HTTP server on
// loopback, run in-process by the tests and the start.
//
// Protocol (the other end is com.galrenex.leto.game.base.http.HttpParamsBuild): a request carries
// its JSON in the form or query param "data"; when it also carries "key" (the authkey, RSA-encrypted
// with SdkConstant.RSA_PUBLIC_KEY), "data" is authcode-encoded with that authkey, and the reply's
// data is authcode-encoded JSON {"sign", "responcedata"}, signed with the private key of
// data/private_key.txt. A JSON body (Yike) or plain params without "data" are taken as they are.
// Replies: {code, msg, data}; an unknown path answers HTTP 404.
//
// Endpoints live in handler groups (CoreHandlers, ...), each registering its paths with on() and
// keeping its own state while the server runs. Data files (sample config, later sample games) are
// in data/, read relative to the project directory.
package com.galrenex.leto.standin;

import com.galrenex.leto.game.base.http.SdkConstant;
import com.galrenex.leto.game.base.utils.AuthCodeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class StandInServer {
    public static final String PROPERTY = "leto.server";
    public static final String API = "/api/v7/";
    public static final File DATA_DIR = new File("stubs/com/galrenex/leto/standin/data");

    public interface Handler {
        Reply handle(JsonObject request) throws Exception;
    }

    public static class Reply {
        final int code;
        final String msg;
        final Object data;

        public Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply(200, "ok", data);
        }
    }

    private final Map<String, Handler> _handlers = new ConcurrentHashMap<>();
    private final Gson _gson = new Gson();
    private final PrivateKey _privateKey;
    private final HttpServer _server;

    private StandInServer() throws Exception {
        byte[] key = Base64.getMimeDecoder().decode(readData("private_key.txt"));
        _privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        _server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /**
     * Starts a server with every handler group on a free loopback port, and points the SDK's hosts
     * at it: sets the system property leto.server (read when SdkConstant loads) and, in case
     * SdkConstant loaded before, its hosts.
     */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        CoreHandlers core = new CoreHandlers();
        core.register(server);
        AccountHandlers accounts = new AccountHandlers(core.smsCodes);
        CoinHandlers coins = new CoinHandlers();
        coins.register(server);
        new GameCenterHandlers(coins).register(server);
        new AdHandlers().register(server);
        new GameHandlers().register(server);
        new YikeHandlers().register(server);
        new MiniAppHandlers(accounts).register(server);
        new FcmHandlers().register(server);
        accounts.register(server);
        new UserSessionHandlers().register(server);
        server._server.start();
        System.setProperty(PROPERTY, server.url());
        SdkConstant.HOST = SdkConstant.HOST_TEST = SdkConstant.BASE_URL = server.url();
        return server;
    }

    public void stop() {
        _server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort();
    }

    public void on(String path, Handler handler) {
        _handlers.put(path, handler);
    }

    /**
     * Answers every path under prefix itself, for replies that are no JSON envelope (files).
     */
    public void onRaw(String prefix, HttpHandler handler) {
        _server.createContext(prefix, handler);
    }

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA_DIR, name).toPath()), StandardCharsets.UTF_8);
    }

    void serve(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String authkey = null;
        Handler handler = _handlers.get(exchange.getRequestURI().getPath());
        Reply reply;
        try {
            JsonObject request;
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json")) {
                request = JsonParser.parseString(body).getAsJsonObject();
            } else {
                Map<String, String> params = new LinkedHashMap<>();
                parseParams(exchange.getRequestURI().getRawQuery(), params);
                parseParams(body, params);
                String data = params.get("data");
                if (params.containsKey("key") && data != null) {
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, _privateKey);
                    authkey = new String(cipher.doFinal(Base64.getDecoder().decode(params.get("key"))), StandardCharsets.UTF_8);
                    data = AuthCodeUtil.authcodeDecode(data, authkey);
                }
                request = data != null ? JsonParser.parseString(data).getAsJsonObject() : _gson.toJsonTree(params).getAsJsonObject();
            }
            reply = handler != null ? handler.handle(request) : new Reply(404, "no such endpoint", null);
        } catch (Exception e) {
            reply = new Reply(500, String.valueOf(e), null);
        }

        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", reply.code);
        envelope.addProperty("msg", reply.msg);
        if (reply.data != null) {
            JsonElement data = _gson.toJsonTree(reply.data);
            if (authkey != null) {
                envelope.addProperty("data", AuthCodeUtil.authcodeEncode(sign(data.toString()), authkey));
            } else {
                envelope.add("data", data);
            }
        }
        byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(handler != null ? 200 : 404, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private String sign(String responcedata) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(_privateKey);
            signature.update(responcedata.getBytes(StandardCharsets.UTF_8));
            JsonObject signed = new JsonObject();
            signed.addProperty("sign", Base64.getEncoder().encodeToString(signature.sign()));
            signed.addProperty("responcedata", responcedata);
            return signed.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseParams(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
