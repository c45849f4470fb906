/*
 * Process-wide static store that game-center screens use to share data. One map links a game id to
 * the icon url taken from the challenge groups of a game-center response, and another links a game
 * id to ladder season info, which is read back for ticket counts. Neither map is ever cleared, so
 * entries last for the life of the process, and a repeated id replaces the earlier value.
 */
package com.vallavan.lib.minigame.model;

import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.GameCenterResultBean;
import com.vallavan.lib.minigame.bean.GetLadderSeasonInfoResultBean;

import java.util.HashMap;
import java.util.Map;

public class SharedData {

    private static Map<String, String> gameIconUrlMap = new HashMap<>();
    private static Map<String, GetLadderSeasonInfoResultBean> gameSeasonMap = new HashMap<>();

    public static boolean seasonNotOpen = false;
    public static boolean isCoinCenter = false;

    public static int gameCenterType = 1;

    // remembers the icon urls of the games in challenge groups (compact type 19)
    public static void cacheChallengeGameIconUrls(GameCenterResultBean result) {
        // A null result throws. Groups of any other compact type, or with no game list, are
        // skipped, and a game listed in two groups keeps the icon of the later one.
        if (null != result.getGameCenterData()) {
            for (GameCenterData data : result.getGameCenterData()) {
                if (data.getCompact() == 19 && data.getGameList() != null) {
                    for (GameCenterData_Game game : data.getGameList()) {
                        gameIconUrlMap.put(game.getGameId(), game.getIcon());
                    }
                }
            }
        }
    }

    public static String getGameIconUrl(String gameId) {
        return gameIconUrlMap.get(gameId);
    }

    public static void saveSeasonInfo(String gameId, GetLadderSeasonInfoResultBean resultBean) {
        gameSeasonMap.put(gameId, resultBean);
    }

    public static int getGameTicket(String gameId) {
        GetLadderSeasonInfoResultBean resultBean = gameSeasonMap.get(gameId);
        // Reads 0 when no season info was saved for the id, so an unseen game counts as having no
        // tickets.
        return resultBean == null ? 0 : resultBean.getTicket();
    }
}
