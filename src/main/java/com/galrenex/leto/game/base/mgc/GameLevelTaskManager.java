package com.galrenex.leto.game.base.mgc;

import com.galrenex.leto.game.base.mgc.bean.GameLevelResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Upgrade rewards of each game (levelhb/getinfo), by game id: which levels give coins and which of
 * them the user has already taken.
 */
public class GameLevelTaskManager {
    private static final int STATUS_REWARDED = 2;

    private static Map<String, List<GameLevelResultBean>> _gameLevels = new HashMap<>();

    public static boolean isInited(String appId) {
        return _gameLevels.containsKey(appId);
    }

    public static void addGameTask(String appId, List<GameLevelResultBean> levels) {
        _gameLevels.put(appId, levels);
    }

    /**
     * @param levels the game's current level of each level kind, by level_id
     * @return the level kinds in which a reached level still has a reward to take
     */
    public static List<GameLevelResultBean> getGameRewardLevel(String appId, Map<String, Integer> levels) {
        List<GameLevelResultBean> result = new ArrayList<>();
        List<GameLevelResultBean> gameLevels = _gameLevels.get(appId);
        if (gameLevels == null) {
            return result;
        }
        for (GameLevelResultBean gameLevel : gameLevels) {
            if (getRewardLevel(gameLevel, levels.get(gameLevel.level_id)) != null) {
                result.add(gameLevel);
            }
        }
        return result;
    }

    /**
     * @return the lowest level up to the given one whose reward was not taken yet, or null
     */
    public static GameLevelResultBean.GameLevel getRewardLevel(GameLevelResultBean gameLevel, Integer level) {
        if (gameLevel == null || gameLevel.level_list == null || level == null) {
            return null;
        }
        GameLevelResultBean.GameLevel reward = null;
        for (GameLevelResultBean.GameLevel item : gameLevel.level_list) {
            if (item.level_list_value <= level && item.status != STATUS_REWARDED
                    && (reward == null || item.level_list_value < reward.level_list_value)) {
                reward = item;
            }
        }
        return reward;
    }

    public static void setGameLevelRewarded(String appId, GameLevelResultBean gameLevel, int levelListId) {
        if (gameLevel == null || gameLevel.level_list == null) {
            return;
        }
        for (GameLevelResultBean.GameLevel item : gameLevel.level_list) {
            if (item.level_list_id == levelListId) {
                item.status = STATUS_REWARDED;
            }
        }
    }
}
