// Stand-in for the SDK API host's anti-addiction endpoints (fcm/rule, fcm/certification,
// fcm/idcard); see StandInServer. A verified ID card is kept per user (the request's "mobile")
// while the server runs; its birth date gives the age.
package com.galrenex.leto.standin;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FcmHandlers {
    /** The hours minors may play; a test may move them. */
    public static String startTime = "08:00:00";
    public static String endTime = "22:00:00";

    final Map<String, String> idCards = new ConcurrentHashMap<>();

    void register(StandInServer server) {
        // Weekends count as holidays: 3 hours, else 1.5 hours a day.
        server.on(StandInServer.API + "fcm/rule", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                DayOfWeek day = LocalDate.now().getDayOfWeek();
                JsonObject data = new JsonObject();
                data.addProperty("is_holiday", day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY ? 1 : 0);
                data.addProperty("start_time", startTime);
                data.addProperty("end_time", endTime);
                data.addProperty("normal_time", 90);
                data.addProperty("holiday_time", 180);
                return StandInServer.Reply.ok(data);
            }
        });

        server.on(StandInServer.API + "fcm/certification", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String idCard = idCards.get(GameCenterHandlers.getString(request, "mobile"));
                JsonObject data = new JsonObject();
                data.addProperty("status", idCard != null ? 1 : 0);
                data.addProperty("idcard", idCard != null ? idCard : "");
                return StandInServer.Reply.ok(data);
            }
        });

        server.on(StandInServer.API + "fcm/idcard", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String idCard = GameCenterHandlers.getString(request, "cardno");
                LocalDate birthday;
                try {
                    birthday = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                } catch (Exception e) {
                    return new StandInServer.Reply(400, "身份证号码无效", null);
                }
                if (idCard.length() != 18 || GameCenterHandlers.getString(request, "name").isEmpty()) {
                    return new StandInServer.Reply(400, "身份证号码无效", null);
                }
                idCards.put(GameCenterHandlers.getString(request, "mobile"), idCard);
                JsonObject data = new JsonObject();
                data.addProperty("status", 1);
                data.addProperty("age", Period.between(birthday, LocalDate.now()).getYears());
                return StandInServer.Reply.ok(data);
            }
        });
    }
}
