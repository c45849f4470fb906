// Stand-in for the SDK API host's core endpoints (app config, SMS codes); see StandInServer.
package com.galrenex.leto.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoreHandlers {
    /**
     * Mobiles an SMS code was sent to, with the code (always "1234" here).
     */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    void register(StandInServer server) {
        server.on(StandInServer.API + "app_conf", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                return StandInServer.Reply.ok(JsonParser.parseString(StandInServer.readData("app_conf.json")));
            }
        });
        server.on(StandInServer.API + "sms/sendcode", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                smsCodes.put(request.get("mobile").getAsString(), "1234");
                return StandInServer.Reply.ok(new JsonObject());
            }
        });
    }
}
