// Stand-in for the SDK API host's game center endpoints (sections, search, sign-in week, ladder
// season, ranking, scores and awards, game reward tasks); see StandInServer. Sections and games
// come from data/gamecenter.json and data/games.json. State is kept per user (the request's
// "mobile") while the server runs: signing in marks the next day once a day and adds its coins to
// the user's coin account (CoinHandlers), reported scores make the ranking and the awards, a claimed
// season award stays claimed, reported task progress is kept and claimed tasks stay claimed.
package com.galrenex.leto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GameCenterHandlers {
    /** Coins of the seven days of the sign-in week. */
    static final int[] SIGNIN_COINS = {10, 20, 30, 40, 50, 60, 100};
    /** Coins a game reward task pays. */
    static final int TASK_COINS = 50;
    /** Ladder rank awards: coins of ranks 1, 2, 3 and of the others. */
    static final int[] RANK_AWARD_COINS = {100, 50, 30, 10};
    /** Ladder season award: coins for having played the season. */
    static final int SEASON_AWARD_COINS = 20;

    /** Days signed this week, by user. */
    final Map<String, Integer> signedDays = new ConcurrentHashMap<>();
    /** The day each user last signed in, for signforcoin/signstatus. */
    final Map<String, String> signedOn = new ConcurrentHashMap<>();
    /** Best ladder score by game id, then by user. */
    final Map<String, Map<String, Integer>> bestScores = new ConcurrentHashMap<>();
    /** "user/game/task" of the tasks claimed. */
    final Set<String> claimedTasks = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** Progress of each task as the game reported it, by "user/game/task". */
    final Map<String, Integer> taskProgress = new ConcurrentHashMap<>();
    /** The coin accounts the sign-in pays into and the ladder award claims are kept in. */
    final CoinHandlers coins;

    GameCenterHandlers(CoinHandlers coins) {
        this.coins = coins;
    }

    static String user(JsonObject request) {
        return request.has("mobile") && !request.get("mobile").isJsonNull() ? request.get("mobile").getAsString() : "";
    }

    static String getString(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : "";
    }

    static JsonObject games() throws Exception {
        JsonObject byId = new JsonObject();
        for (JsonElement game : JsonParser.parseString(StandInServer.readData("games.json")).getAsJsonArray()) {
            byId.add(game.getAsJsonObject().get("id").getAsString(), game);
        }
        return byId;
    }

    void register(StandInServer server) {
        server.on(StandInServer.API + "charge/groups", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                JsonObject games = games();
                JsonObject center = JsonParser.parseString(StandInServer.readData("gamecenter.json")).getAsJsonObject();
                for (JsonElement section : center.getAsJsonArray("gameCenterData")) {
                    fillGames(section.getAsJsonObject(), games);
                    if (section.getAsJsonObject().has("rankList")) {
                        for (JsonElement rank : section.getAsJsonObject().getAsJsonArray("rankList")) {
                            fillGames(rank.getAsJsonObject(), games);
                        }
                    }
                }
                return StandInServer.Reply.ok(center);
            }
        });

        server.on(StandInServer.API + "search/keyword", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                JsonObject games = games();
                JsonArray gameList = new JsonArray();
                JsonArray keywordList = new JsonArray();
                for (String id : new String[]{"1001", "1002", "1003", "1004"}) {
                    gameList.add(games.get(id));
                }
                for (String word : new String[]{"消除", "棋牌", "跳一跳"}) {
                    JsonObject keyword = new JsonObject();
                    keyword.addProperty("keyword", word);
                    keyword.addProperty("is_hot", 1);
                    keywordList.add(keyword);
                }
                JsonObject data = new JsonObject();
                data.add("gameList", gameList);
                data.add("keywordList", keywordList);
                return StandInServer.Reply.ok(data);
            }
        });
        server.on(StandInServer.API + "charge/search", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                String key = getString(request, "key");
                JsonArray found = new JsonArray();
                for (Map.Entry<String, JsonElement> game : games().entrySet()) {
                    JsonObject g = game.getValue().getAsJsonObject();
                    if (g.get("name").getAsString().contains(key) || g.get("tags").toString().contains(key)) {
                        found.add(g);
                    }
                }
                return StandInServer.Reply.ok(found);
            }
        });

        server.on(StandInServer.API + "signforcoin/signlist", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                Integer signed = signedDays.get(user(request));
                int coins = 0;
                JsonArray signlist = new JsonArray();
                for (int i = 0; i < SIGNIN_COINS.length; i++) {
                    JsonObject day = new JsonObject();
                    day.addProperty("day", i + 1);
                    day.addProperty("coins", SIGNIN_COINS[i]);
                    day.addProperty("status", signed != null && i < signed ? 1 : 0);
                    signlist.add(day);
                    coins += signed != null && i < signed ? SIGNIN_COINS[i] : 0;
                }
                JsonObject coinsObject = new JsonObject();
                coinsObject.addProperty("coins", coins);
                JsonObject data = new JsonObject();
                data.add("coins", coinsObject);
                data.add("signlist", signlist);
                return StandInServer.Reply.ok(data);
            }
        });
        server.on(StandInServer.API + "signforcoin/signstatus", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String today = new java.sql.Date(System.currentTimeMillis()).toString();
                JsonObject data = new JsonObject();
                data.addProperty("status", today.equals(signedOn.get(user(request))) ? 1 : 0);
                return StandInServer.Reply.ok(data);
            }
        });
        server.on(StandInServer.API + "signforcoin/sign", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                Integer signed = signedDays.get(user(request));
                int day = signed == null ? 0 : signed;
                String today = new java.sql.Date(System.currentTimeMillis()).toString();
                if (today.equals(signedOn.get(user(request)))) {
                    return new StandInServer.Reply(400, "今天已签到", null);
                }
                if (day >= SIGNIN_COINS.length) {
                    return new StandInServer.Reply(400, "本周已签满", null);
                }
                signedDays.put(user(request), day + 1);
                signedOn.put(user(request), today);
                coins.add(request, SIGNIN_COINS[day]);
                JsonObject data = new JsonObject();
                data.addProperty("coins", SIGNIN_COINS[day]);
                return StandInServer.Reply.ok(data);
            }
        });

        server.on(StandInServer.API + "laddergame/opengame", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject data = new JsonObject();
                data.addProperty("ticket", 1);
                data.addProperty("ladder_type", 1);
                JsonArray rankAward = new JsonArray();
                for (int i = 0; i < RANK_AWARD_COINS.length; i++) {
                    JsonObject award = new JsonObject();
                    award.addProperty("rank", i < RANK_AWARD_COINS.length - 1 ? "第" + (i + 1) + "名" : "其他");
                    award.addProperty("coins", RANK_AWARD_COINS[i]);
                    rankAward.add(award);
                }
                JsonObject seasonAward = new JsonObject();
                seasonAward.addProperty("score", "参赛");
                seasonAward.addProperty("coins", SEASON_AWARD_COINS);
                JsonArray seasonAwards = new JsonArray();
                seasonAwards.add(seasonAward);
                data.add("rank_award", rankAward);
                data.add("season_award", seasonAwards);
                return StandInServer.Reply.ok(data);
            }
        });
        server.on(StandInServer.API + "laddergame/reportgamedata", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                Map<String, Integer> scores = scores(getString(request, "game_id"));
                int score = request.get("score").getAsInt();
                String user = user(request);
                int oldRank = rank(scores, user);
                Integer best = scores.get(user);
                if (best == null || score > best) {
                    scores.put(user, score);
                }
                int rank = rank(scores, user);
                int below = 0;
                for (int s : scores.values()) {
                    below += s < score ? 1 : 0;
                }
                JsonObject data = new JsonObject();
                data.addProperty("max_score", scores.get(user));
                data.addProperty("rank", rank);
                data.addProperty("up", oldRank == 0 ? 0 : oldRank - rank);
                data.addProperty("rate", scores.size() <= 1 ? 100 : below * 100 / (scores.size() - 1));
                data.addProperty("count", scores.size());
                return StandInServer.Reply.ok(data);
            }
        });
        server.on(StandInServer.API + "laddergame/personrank", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject data = new JsonObject();
                data.addProperty("rank", rank(scores(getString(request, "game_id")), user(request)));
                return StandInServer.Reply.ok(data);
            }
        });
        // The user's award of the game's last season: claimable (status 1) once the user has a
        // score in it, else not enrolled (status 3); claimed (status 2) once app_add_coins paid it.
        server.on(StandInServer.API + "laddergame/seasonaward", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                String gameId = getString(request, "game_id");
                int rank = rank(scores(gameId), user(request));
                JsonObject game = games().getAsJsonObject(gameId);
                JsonObject award = new JsonObject();
                award.addProperty("gameid", gameId);
                award.addProperty("gamename", game == null ? "" : game.get("name").getAsString());
                award.addProperty("gameicon", game == null ? "" : game.get("icon").getAsString());
                award.addProperty("rankaward", rank == 0 ? 0 : RANK_AWARD_COINS[Math.min(rank, RANK_AWARD_COINS.length) - 1]);
                award.addProperty("seasonaward", rank == 0 ? 0 : SEASON_AWARD_COINS);
                award.addProperty("status", rank == 0 ? 3 : coins.account(request).ladderAwards.contains(gameId) ? 2 : 1);
                JsonArray awards = new JsonArray();
                awards.add(award);
                return StandInServer.Reply.ok(awards);
            }
        });
        server.on(StandInServer.API + "laddergame/seasonranking", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                final Map<String, Integer> scores = scores(getString(request, "game_id"));
                List<String> users = new ArrayList<>(scores.keySet());
                Collections.sort(users, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return scores.get(b) - scores.get(a);
                    }
                });
                JsonArray ranks = new JsonArray();
                for (String user : users) {
                    JsonObject rank = new JsonObject();
                    rank.addProperty("nickname", user);
                    rank.addProperty("score", String.valueOf(scores.get(user)));
                    ranks.add(rank);
                }
                return StandInServer.Reply.ok(ranks);
            }
        });

        server.on(StandInServer.API + "task/lists", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String gameId = getString(request, "game_id");
                JsonArray tasks = new JsonArray();
                String[] titles = {"试玩3分钟", "通过第5关"};
                int[] goals = {3, 5};
                // this week: from Monday to Sunday, in seconds
                java.util.Calendar monday = java.util.Calendar.getInstance();
                monday.setFirstDayOfWeek(java.util.Calendar.MONDAY);
                monday.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
                long begin = monday.getTimeInMillis() / 1000;
                for (int i = 0; i < titles.length; i++) {
                    String key = user(request) + "/" + gameId + "/" + (i + 1);
                    boolean claimed = claimedTasks.contains(key);
                    Integer progress = taskProgress.get(key);
                    int done = Math.min(progress == null ? 0 : progress, goals[i]);
                    JsonObject task = new JsonObject();
                    task.addProperty("task_id", i + 1);
                    task.addProperty("title", titles[i]);
                    task.addProperty("desc", titles[i] + "即可领取金币");
                    task.addProperty("amount", TASK_COINS);
                    task.addProperty("type", 1);
                    task.addProperty("cur_progress", String.valueOf(done));
                    task.addProperty("progress", String.valueOf(goals[i]));
                    task.addProperty("taskState", claimed ? 3 : done == goals[i] ? 5 : 1);
                    task.addProperty("begin_time", begin);
                    task.addProperty("end_time", begin + 6 * 24 * 3600);
                    tasks.add(task);
                }
                return StandInServer.Reply.ok(tasks);
            }
        });
        server.on(StandInServer.API + "task/reward", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject data = new JsonObject();
                data.addProperty("amount", TASK_COINS);
                return StandInServer.Reply.ok(data);
            }
        });
        // The game reports a task's progress; without a progress the task's reward was claimed.
        server.on(StandInServer.API + "task/update_status", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                String key = user(request) + "/" + getString(request, "game_id") + "/" + getString(request, "task_id");
                if (!getString(request, "progress").isEmpty()) {
                    taskProgress.put(key, Integer.parseInt(getString(request, "progress")));
                    return StandInServer.Reply.ok(new JsonObject());
                }
                claimedTasks.add(key);
                return StandInServer.Reply.ok(new JsonObject());
            }
        });
    }

    /** Replaces the game ids of "games" by the games, as "gameList". */
    static void fillGames(JsonObject owner, JsonObject games) {
        JsonArray gameList = new JsonArray();
        for (JsonElement id : owner.remove("games").getAsJsonArray()) {
            gameList.add(games.get(id.getAsString()));
        }
        owner.add("gameList", gameList);
    }

    Map<String, Integer> scores(String gameId) {
        Map<String, Integer> scores = bestScores.get(gameId);
        if (scores == null) {
            scores = new ConcurrentHashMap<>();
            bestScores.put(gameId, scores);
        }
        return scores;
    }

    /** 1-based rank of the user's best score, 0 without one. */
    static int rank(Map<String, Integer> scores, String user) {
        Integer best = scores.get(user);
        if (best == null) {
            return 0;
        }
        int rank = 1;
        for (int s : scores.values()) {
            rank += s > best ? 1 : 0;
        }
        return rank;
    }
}
