// Stand-in for the SDK API host's core endpoints (app config, SMS codes); see StandInServer.
package com.galrenex.leto.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoreHandlers {
    /**
     * Mobiles an SMS code was sent to, with the code (always AccountHandlers.SMS_CODE here); login
     * checks the code against them.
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
                smsCodes.put(request.get("mobile").getAsString(), AccountHandlers.SMS_CODE);
                return StandInServer.Reply.ok(new JsonObject());
            }
        });
    }
}
