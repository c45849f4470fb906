// Stand-in for the SDK API host's coin and withdraw endpoints (balance, coin grant, red-pack and
// benefit settings, withdraw points, bank account, withdraw applications and their history); see
// StandInServer. State is kept per user (the request's "mobile") while the server runs: coins added
// add up, a withdraw application takes its coins and is listed in the history.
package com.galrenex.leto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CoinHandlers {
    /** Coin code of LetoError.MGC_COIN_LIMIT: the day's coins would pass DAY_MAX_COINS. */
    static final int CODE_COIN_LIMIT = 12001;
    static final int DAY_MAX_COINS = 5000;
    static final int COIN_RMB_RATIO = 10000;
    static final int QUOTE_COINS = 10;
    static final int VIDEO_MULTIPLE = 2;
    /** Red packs: the rookie gift, the first upgrade and the first pass-level reward. */
    static final int ROOKIE_COINS = 100;
    static final int UPGRADE_COINS = 30;
    static final int PASS_COINS = 40;
    /** Lottery plays a day, and the coin scene of a lottery draw (CoinDialogScene LOTTERY after a video). */
    static final int LOTTERY_TIMES = 5;
    static final int LOTTERY_SCENE = 22;
    /** Coin scene of a ladder season award claim (LadderAwardHolder). */
    static final int LADDER_AWARD_SCENE = 11;
    /** Withdraw points' prices in yuan; point_id is the index + 1. */
    static final double[] PRICES = {0.3, 1, 5};

    static class Account {
        int coins;
        int todayCoins;
        int historyCoins;
        int lotteryTimes;
        JsonObject bank;
        final List<JsonObject> applications = new ArrayList<>();
        /** Games whose ladder season award was claimed. */
        final Set<String> ladderAwards = new HashSet<>();
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Coins quoted by app_get_coins, by the token given out with the quote. */
    final Map<String, Integer> quotes = new ConcurrentHashMap<>();

    Account account(JsonObject request) {
        String mobile = request.has("mobile") && !request.get("mobile").isJsonNull() ? request.get("mobile").getAsString() : "";
        Account account = accounts.get(mobile);
        if (account == null) {
            account = new Account();
            accounts.put(mobile, account);
        }
        return account;
    }

    /** Coins paid to the user outside the quote/grant pair: kept in the balance and the day's coins. */
    void add(JsonObject request, int coins) {
        Account account = account(request);
        account.coins += coins;
        account.todayCoins += coins;
        account.historyCoins += coins;
    }

    static int getInt(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsInt() : 0;
    }

    void register(StandInServer server) {
        StandInServer.Handler balance = new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                Account account = account(request);
                JsonObject data = new JsonObject();
                data.addProperty("coins", account.coins);
                data.addProperty("today_coins", account.todayCoins);
                data.addProperty("history_coins", account.historyCoins);
                data.addProperty("receivable_coins", DAY_MAX_COINS - account.todayCoins);
                data.addProperty("today_receivable_coin", DAY_MAX_COINS - account.todayCoins);
                data.addProperty("video_max_num", 10);
                return StandInServer.Reply.ok(data);
            }
        };
        server.on(StandInServer.API + "wx/memcoin", balance);
        server.on(StandInServer.API + "coins/memcoins", balance);

        // Quote: scene 1 (no video) gives QUOTE_COINS, scenes 2 and 3 (after a video) that many
        // times VIDEO_MULTIPLE.
        StandInServer.Handler quote = new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                int multiple = getInt(request, "coins_scene_type") >= 2 ? VIDEO_MULTIPLE : 1;
                String token = "coins-" + (quotes.size() + 1);
                quotes.put(token, QUOTE_COINS * multiple);
                JsonObject data = new JsonObject();
                data.addProperty("coins_token", token);
                data.addProperty("add_coins", QUOTE_COINS * multiple);
                data.addProperty("coins_multiple", multiple);
                return StandInServer.Reply.ok(data);
            }
        };
        server.on(StandInServer.API + "app_get_coins", quote);
        server.on(StandInServer.API + "coins/get", quote);

        // Grant: the quoted coins of a known token, else coins_num.
        server.on(StandInServer.API + "app_add_coins", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                Account account = account(request);
                String token = request.has("coins_token") && !request.get("coins_token").isJsonNull() ? request.get("coins_token").getAsString() : "";
                Integer quoted = quotes.remove(token);
                int coins = quoted != null ? quoted : getInt(request, "coins_num");
                if (coins <= 0) {
                    return new StandInServer.Reply(400, "金币数无效", null);
                }
                if (account.todayCoins + coins > DAY_MAX_COINS) {
                    return new StandInServer.Reply(CODE_COIN_LIMIT, "今日可获得金币已达到上限", null);
                }
                account.coins += coins;
                account.todayCoins += coins;
                account.historyCoins += coins;
                if (getInt(request, "coins_scene_type") == LOTTERY_SCENE) {
                    account.lotteryTimes++;
                }
                if (getInt(request, "coins_scene_type") == LADDER_AWARD_SCENE) {
                    account.ladderAwards.add(GameCenterHandlers.getString(request, "game_id"));
                }
                JsonObject data = new JsonObject();
                data.addProperty("add_coins", coins);
                data.addProperty("total_coins", account.todayCoins);
                data.addProperty("left_coins", DAY_MAX_COINS - account.todayCoins);
                return StandInServer.Reply.ok(data);
            }
        });

        server.on(StandInServer.API + "hb/getinfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject data = new JsonObject();
                data.addProperty("max_times", LOTTERY_TIMES);
                data.addProperty("done_times", account(request).lotteryTimes);
                return StandInServer.Reply.ok(data);
            }
        });

        server.on(StandInServer.API + "wx/points", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonArray points = new JsonArray();
                for (int i = 0; i < PRICES.length; i++) {
                    JsonObject point = new JsonObject();
                    point.addProperty("point_id", i + 1);
                    point.addProperty("point_type", 1);
                    point.addProperty("price", PRICES[i]);
                    point.addProperty("coin_name", "元");
                    point.addProperty("days", 0);
                    points.add(point);
                }
                JsonObject data = new JsonObject();
                data.add("points", points);
                data.addProperty("explain", "1元=" + COIN_RMB_RATIO + "金币，提现申请1-3个工作日内审核");
                return StandInServer.Reply.ok(data);
            }
        });

        // A withdraw needs an account to pay to: refused until the user has saved a bank card.
        server.on(StandInServer.API + "withdraw/checkinfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                if (account(request).bank == null) {
                    return new StandInServer.Reply(400, "请先填写提现账户", null);
                }
                return StandInServer.Reply.ok(new JsonObject());
            }
        });

        // A withdraw application: takes the point's coins and is listed in the history with status
        // 1 (under review).
        server.on(StandInServer.API + "wx/preapply", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                Account account = account(request);
                int pointId = getInt(request, "point_id");
                if (pointId < 1 || pointId > PRICES.length) {
                    return new StandInServer.Reply(400, "提现金额无效", null);
                }
                int coins = (int) Math.round(PRICES[pointId - 1] * COIN_RMB_RATIO);
                if (account.coins < coins) {
                    return new StandInServer.Reply(400, "金币不足", null);
                }
                account.coins -= coins;
                JsonObject application = new JsonObject();
                application.addProperty("amount", PRICES[pointId - 1]);
                application.addProperty("coin_name", "元");
                application.addProperty("content", "提现" + PRICES[pointId - 1] + "元");
                application.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                application.addProperty("status", 1);
                account.applications.add(0, application);
                return StandInServer.Reply.ok(new JsonObject());
            }
        });

        // History, newest first, 10 a page.
        StandInServer.Handler history = new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                Account account = account(request);
                int page = Math.max(1, getInt(request, "page"));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * 10; i < Math.min(page * 10, account.applications.size()); i++) {
                    list.add(account.applications.get(i));
                }
                return StandInServer.Reply.ok(list);
            }
        };
        server.on(StandInServer.API + "wx/applylog", history);
        server.on(StandInServer.API + "coins/drawlog", history);

        server.on(StandInServer.API + "wx/membank", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                Account account = account(request);
                JsonArray banks = new JsonArray();
                String[] names = {"中国工商银行", "中国建设银行", "中国农业银行"};
                for (int i = 0; i < names.length; i++) {
                    JsonObject bank = new JsonObject();
                    bank.addProperty("bank_name", names[i]);
                    bank.addProperty("bank_code", i + 1);
                    banks.add(bank);
                }
                JsonObject data = new JsonObject();
                if (account.bank != null) {
                    data.add("mem_bank", account.bank);
                }
                data.add("banks", banks);
                return StandInServer.Reply.ok(data);
            }
        });

        server.on(StandInServer.API + "wx/setmembank", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject bank = new JsonObject();
                bank.add("real_name", request.get("real_name"));
                bank.add("bank_account", request.get("bank_account"));
                bank.add("bank_code", request.get("bank_code"));
                account(request).bank = bank;
                return StandInServer.Reply.ok(new JsonObject());
            }
        });

        // Benefit settings: the upgrade red pack (its video multiple), the rookie gift, and the
        // daily tasks, lottery and red-pack rain, shown in the game center's profile row.
        server.on(StandInServer.API + "benefits/setting", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject levelhb = new JsonObject();
                levelhb.addProperty("is_open", 1);
                levelhb.addProperty("coins_multiple", VIDEO_MULTIPLE);
                JsonObject newmemhb = new JsonObject();
                newmemhb.addProperty("is_open", 1);
                newmemhb.addProperty("add_coins", ROOKIE_COINS);
                newmemhb.addProperty("coins_scale", COIN_RMB_RATIO);
                JsonObject data = new JsonObject();
                data.add("levelhb", levelhb);
                data.add("newmemhb", newmemhb);
                for (String entry : new String[]{"task", "openhb", "hbrain"}) {
                    JsonObject setting = new JsonObject();
                    setting.addProperty("is_open", 1);
                    setting.addProperty("is_center_show", 1);
                    data.add(entry, setting);
                }
                return StandInServer.Reply.ok(data);
            }
        });

        // Upgrade red packs of a game: level kind "hero", coins at levels 5 and 10.
        server.on(StandInServer.API + "levelhb/getinfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonArray list = new JsonArray();
                for (int i = 1; i <= 2; i++) {
                    JsonObject level = new JsonObject();
                    level.addProperty("level_list_id", 50 + i);
                    level.addProperty("level_list_value", 5 * i);
                    level.addProperty("level_list_name", (5 * i) + "级");
                    level.addProperty("coins", UPGRADE_COINS * i);
                    level.addProperty("status", 1);
                    list.add(level);
                }
                JsonObject hero = new JsonObject();
                hero.addProperty("level_id", "hero");
                hero.addProperty("level_name", "等级");
                hero.add("level_list", list);
                JsonArray data = new JsonArray();
                data.add(hero);
                return StandInServer.Reply.ok(data);
            }
        });

        // Pass-level red packs of a game: coins for passing levels 3 and 6.
        server.on(StandInServer.API + "passhb/getinfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonArray data = new JsonArray();
                for (int i = 1; i <= 2; i++) {
                    JsonObject gift = new JsonObject();
                    gift.addProperty("pass_value", 3 * i);
                    gift.addProperty("coins", PASS_COINS * i);
                    gift.addProperty("coins_multiple", VIDEO_MULTIPLE);
                    data.add(gift);
                }
                return StandInServer.Reply.ok(data);
            }
        });

        // Coins the host minted itself: kept in the user's balance (coins/memcoins).
        server.on(StandInServer.API + "add_coins_report", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                add(request, getInt(request, "coins"));
                return StandInServer.Reply.ok(new JsonObject());
            }
        });

        // A withdraw or exchange the host paid out itself: its coins are taken and it is listed in
        // the history with the status the host reports.
        server.on(StandInServer.API + "draw_cash_report", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String amount = GameCenterHandlers.getString(request, "draw_amount");
                String symbol = GameCenterHandlers.getString(request, "symbol");
                if (amount.isEmpty()) {
                    return StandInServer.Reply.ok(new JsonObject());
                }
                Account account = account(request);
                account.coins -= getInt(request, "draw_coins");
                JsonObject application = new JsonObject();
                application.addProperty("amount", amount);
                application.addProperty("coin_name", symbol);
                application.addProperty("content", "兑换" + amount + symbol);
                application.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                application.addProperty("status", getInt(request, "status"));
                account.applications.add(0, application);
                return StandInServer.Reply.ok(new JsonObject());
            }
        });
    }
}
