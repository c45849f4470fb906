// Stand-in for the Yike back end of the competitive game center (paths under /game/, replies
// {code, msg, data} with code 1000 = ok) and for the two SDK API endpoints it rests on (compete/user,
// competitivegamecenter/*); see StandInServer. State is kept per user (the guid compete/user hands
// out) while the server runs: reported scores win coupons, coupons add to the profit ranking. The
// bodies of encrypted requests ("blackParams") can't be read here, so those act for the user last
// seen.
package com.galrenex.leto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class YikeHandlers {
    static final String YIKE = "/game/";
    static final int OK = 1000;
    /** Matched opponents a game gets: what the matchmaking screen shows (it shows ten or none). */
    static final int GAMERS = 10;
    /** Coins a coupon of a challenge award pays. */
    static final int AWARD_COINS = 10;

    /** Users by the mobile they were created for: {cgc_guid, token, avatarUrl, userName, gameCoinOne, gameCoinTwo}. */
    final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Today's coupons by "guid/gameId", newest last. */
    final Map<String, List<JsonObject>> coupons = new ConcurrentHashMap<>();
    /** Coupons won today by guid: the profit ranking. */
    final Map<String, Integer> profits = new ConcurrentHashMap<>();
    /** "guid/gameId" of the challenge awards claimed. */
    final Set<String> claimedAwards = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    volatile String lastGuid = "";
    volatile String lastGameId = "";

    static StandInServer.Reply ok(Object data) {
        return new StandInServer.Reply(OK, "ok", data);
    }

    /** The user a Yike request names by guid, remembered as the last user seen. */
    String guid(JsonObject request) {
        String guid = GameCenterHandlers.getString(request, "guid");
        if (!guid.isEmpty()) {
            lastGuid = guid;
        }
        return lastGuid;
    }

    List<JsonObject> couponsOf(String guid, String gameId) {
        List<JsonObject> list = coupons.get(guid + "/" + gameId);
        if (list == null) {
            list = new ArrayList<>();
            coupons.put(guid + "/" + gameId, list);
        }
        return list;
    }

    JsonObject todayCoupons(String guid, String gameId) {
        JsonArray array = new JsonArray();
        for (JsonObject coupon : couponsOf(guid, gameId)) {
            array.add(coupon);
        }
        JsonObject data = new JsonObject();
        data.add("todayCoupons", array);
        return data;
    }

    static JsonObject rank(int rankNum, String name, String avatarUrl, int profit) {
        JsonObject rank = new JsonObject();
        rank.addProperty("rankNum", String.valueOf(rankNum));
        rank.addProperty("nickName", name);
        rank.addProperty("avatarUrl", avatarUrl);
        rank.addProperty("profit", profit);
        rank.addProperty("prize", rankNum <= 3 ? (4 - rankNum) * 10 + "元" : "");
        return rank;
    }

    static JsonObject rechargeItem(String type, int typeId, int coinOne, int extra, int coin, int amount) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("typeId", typeId);
        item.addProperty("imgUrl", "");
        item.addProperty("gameCoinOne", coinOne);
        item.addProperty("additionaGameCoinOne", extra);
        item.addProperty("state", 1);
        item.addProperty("coin", coin);
        item.addProperty("amount", amount);
        return item;
    }

    void register(final StandInServer server) {
        // Game packages are served under /game/<id>/ too: the Yike paths take the longer prefixes.
        for (String prefix : new String[]{"gameIndex/", "task/", "coupon/", "rank/", "gameCoinOne/", "recharge/"}) {
            server.onRaw(YIKE + prefix, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    server.serve(exchange);
                }
            });
        }
        // type 2 finds the user of a mobile, type 1 creates it
        server.on(StandInServer.API + "compete/user", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String mobile = GameCenterHandlers.getString(request, "mobile");
                JsonObject user = users.get(mobile);
                if (user == null && "2".equals(GameCenterHandlers.getString(request, "type"))) {
                    return new StandInServer.Reply(404, "no such user", null);
                }
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("cgc_guid", "guid" + (users.size() + 1));
                    user.addProperty("token", "token" + (users.size() + 1));
                    user.addProperty("avatarUrl", "");
                    user.addProperty("userName", mobile);
                    user.addProperty("gameCoinOne", 0);
                    user.addProperty("gameCoinTwo", 0);
                    users.put(mobile, user);
                }
                return StandInServer.Reply.ok(user);
            }
        });
        server.on(StandInServer.API + "competitivegamecenter/groups", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                JsonArray gameList = new JsonArray();
                for (Map.Entry<String, JsonElement> game : GameCenterHandlers.games().entrySet()) {
                    gameList.add(game.getValue());
                }
                JsonObject section = new JsonObject();
                section.addProperty("id", 1);
                section.addProperty("name", "竞技场");
                section.addProperty("styleCode", "horizontalList");
                section.add("gameList", gameList);
                JsonArray sections = new JsonArray();
                sections.add(section);
                JsonObject data = new JsonObject();
                data.addProperty("gameCenterType", 1);
                data.addProperty("gameCenterVersion", "1");
                data.add("gameCenterData", sections);
                return StandInServer.Reply.ok(data);
            }
        });
        server.on(StandInServer.API + "competitivegamecenter/getversion", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject data = new JsonObject();
                data.addProperty("gameCenterVersion", "1");
                return StandInServer.Reply.ok(data);
            }
        });

        server.on(YIKE + "gameIndex/getGamers", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                guid(request);
                lastGameId = GameCenterHandlers.getString(request, "gameId");
                JsonArray gamers = new JsonArray();
                for (int i = GAMERS; i >= 1; i--) {
                    JsonObject gamer = new JsonObject();
                    gamer.addProperty("guid", "gamer" + i);
                    gamer.addProperty("avatarUrl", "");
                    gamer.addProperty("score", i * 100);
                    gamers.add(gamer);
                }
                JsonObject data = new JsonObject();
                data.add("otherGamers", gamers);
                return ok(data);
            }
        });
        server.on(YIKE + "gameIndex/getAllWalletPool", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                JsonArray pools = new JsonArray();
                for (String gameId : GameCenterHandlers.games().keySet()) {
                    JsonObject pool = new JsonObject();
                    pool.addProperty("gameId", gameId);
                    pool.addProperty("allWalletPool", "1000000");
                    pools.add(pool);
                }
                JsonObject data = new JsonObject();
                data.add("walletPools", pools);
                return ok(data);
            }
        });

        // each beaten player (actions.guid lists them) is one coupon of the game
        server.on(YIKE + "task/reportScore", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String guid = guid(request);
                JsonObject actions = request.getAsJsonObject("actions");
                String gameId = GameCenterHandlers.getString(actions, "gameId");
                String beaten = GameCenterHandlers.getString(actions, "guid");
                int size = beaten.isEmpty() ? 0 : beaten.split(",").length;
                List<JsonObject> list = couponsOf(guid, gameId);
                for (JsonObject coupon : list) {
                    coupon.addProperty("recently", false);
                }
                if (size > 0) {
                    JsonObject coupon = new JsonObject();
                    coupon.addProperty("couponId", "coupon" + (list.size() + 1));
                    coupon.addProperty("couponSize", size);
                    coupon.addProperty("recently", true);
                    coupon.addProperty("video", true);
                    list.add(coupon);
                    Integer profit = profits.get(guid);
                    profits.put(guid, (profit == null ? 0 : profit) + size);
                }
                lastGameId = gameId;
                return ok(new JsonObject());
            }
        });
        server.on(YIKE + "coupon/getTodayCoupon", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                return ok(todayCoupons(guid(request), GameCenterHandlers.getString(request, "gameId")));
            }
        });
        // the video doubles the last user's newest video coupon
        server.on(YIKE + "coupon/videoTodayCoupon", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                List<JsonObject> list = couponsOf(lastGuid, lastGameId);
                if (list.isEmpty() || !list.get(list.size() - 1).get("video").getAsBoolean()) {
                    return new StandInServer.Reply(1001, "no video coupon", null);
                }
                JsonObject coupon = list.get(list.size() - 1);
                coupon.addProperty("couponSize", coupon.get("couponSize").getAsInt() * 2);
                coupon.addProperty("video", false);
                return ok(todayCoupons(lastGuid, lastGameId));
            }
        });
        // one award per game the user won coupons in, AWARD_COINS a coupon, claimable until updateState
        server.on(YIKE + "coupon/getChallengeAwardList", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                String guid = guid(request);
                JsonObject games = GameCenterHandlers.games();
                JsonArray awards = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> entry : coupons.entrySet()) {
                    String gameId = entry.getKey().substring(entry.getKey().indexOf('/') + 1);
                    if (!entry.getKey().startsWith(guid + "/") || entry.getValue().isEmpty() || !games.has(gameId)) {
                        continue;
                    }
                    int count = 0;
                    for (JsonObject coupon : entry.getValue()) {
                        count += coupon.get("couponSize").getAsInt();
                    }
                    JsonObject award = new JsonObject();
                    award.addProperty("gameId", gameId);
                    award.addProperty("gameName", games.getAsJsonObject(gameId).get("name").getAsString());
                    award.addProperty("img", games.getAsJsonObject(gameId).get("icon").getAsString());
                    award.addProperty("weekCouponNum", count);
                    award.addProperty("actualGetCoin", count * AWARD_COINS);
                    award.addProperty("status", claimedAwards.contains(entry.getKey()) ? 2 : 1);
                    awards.add(award);
                }
                return ok(awards);
            }
        });
        server.on(YIKE + "coupon/updateState", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                claimedAwards.add(guid(request) + "/" + GameCenterHandlers.getString(request, "gameId"));
                return ok(new JsonObject());
            }
        });

        // pages are counted from 1
        server.on(YIKE + "rank/rankInfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String guid = guid(request);
                boolean today = "today".equals(GameCenterHandlers.getString(request, "dayType"));
                int pageNum = Integer.parseInt(GameCenterHandlers.getString(request, "pageNum"));
                int pageSize = Integer.parseInt(GameCenterHandlers.getString(request, "pageSize"));
                List<Map.Entry<String, Integer>> entries = new ArrayList<>(today ? profits.entrySet() : new ArrayList<Map.Entry<String, Integer>>());
                Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                        return b.getValue() - a.getValue();
                    }
                });
                JsonArray ranks = new JsonArray();
                JsonObject mine = null;
                for (int i = 0; i < entries.size(); i++) {
                    JsonObject rank = rank(i + 1, entries.get(i).getKey(), "", entries.get(i).getValue());
                    if (i >= (pageNum - 1) * pageSize && i < pageNum * pageSize) {
                        ranks.add(rank);
                    }
                    if (entries.get(i).getKey().equals(guid)) {
                        mine = rank;
                    }
                }
                JsonObject data = new JsonObject();
                data.add("personalInfo", mine);
                data.add("ranks", ranks);
                return ok(data);
            }
        });
        // erasing the rank clears the last user's profit
        server.on(YIKE + "gameCoinOne/updateGameCoinOneForSdk", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                profits.remove(lastGuid);
                return ok(new JsonObject());
            }
        });
        server.on(YIKE + "gameCoinOne/updateGameCoinOneByGeneralForSdk", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                return ok(new JsonObject());
            }
        });

        StandInServer.Handler rechargeList = new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                guid(request);
                JsonArray hot = new JsonArray();
                hot.add(rechargeItem("hot", 1, 600, 0, 6000, 600));
                hot.add(rechargeItem("hot", 2, 3000, 300, 30000, 3000));
                hot.add(rechargeItem("hot", 3, 12800, 2000, 128000, 12800));
                JsonArray limits = new JsonArray();
                limits.add(rechargeItem("limit", 5, 100, 100, 1000, 100));
                JsonObject data = new JsonObject();
                data.add("hot", hot);
                data.add("preferential", rechargeItem("preferential", 4, 6800, 3400, 68000, 6800));
                data.add("limits", limits);
                return ok(data);
            }
        };
        server.on(YIKE + "recharge/rechargeListForSdk", rechargeList);
        server.on(YIKE + "recharge/rechargeListForH5", rechargeList);
        // paying with coins: the stand-in user has none, so it answers as the back end does then
        server.on(YIKE + "recharge/rechargeForGame", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                return new StandInServer.Reply(1004, "not enough coin", null);
            }
        });
    }
}
