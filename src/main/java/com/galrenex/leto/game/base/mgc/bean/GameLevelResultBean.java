/*
 * Describes one named group of levels: a string id, a display name and a list of GameLevel
 * entries. Each entry has a value, an id, a name, a status and a coin count. Besides plain
 * accessors, two static helpers build sample data: debugFake makes ten levels, and debugFakeData
 * builds four groups around fresh copies of them. Nothing in the class checks or sorts the levels,
 * so list order is whatever the caller supplies.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GameLevelResultBean {
    public String level_id;
    public String level_name;
    public List<GameLevel> level_list;

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public List<GameLevel> getLevel_list() {
        return level_list;
    }

    public void setLevel_list(List<GameLevel> level_list) {
        this.level_list = level_list;
    }

    /**
     * Public fields with matching accessors, so assigning a field directly and calling its setter
     * have the same effect. An unset status or coins reads 0.
     */
    @Keep
    public static class GameLevel {
        public int level_list_value;
        public int level_list_id;
        public String level_list_name;
        public int status;                          //0:失败未完成 1:成功未完成 2:已完成
        public int coins;                           //获得的金币数

        public int getLevel_list_value() {
            return level_list_value;
        }

        public void setLevel_list_value(int level_list_value) {
            this.level_list_value = level_list_value;
        }

        public int getLevel_list_id() {
            return level_list_id;
        }

        public void setLevel_list_id(int level_list_id) {
            this.level_list_id = level_list_id;
        }

        public String getLevel_list_name() {
            return level_list_name;
        }

        public void setLevel_list_name(String level_list_name) {
            this.level_list_name = level_list_name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }
    }

    /**
     * Builds a new list on every call, so groups filled from separate calls never share entries.
     * Level i gets id i, value i, a name made from i, 100 coins and status 0; for example, the
     * fifth entry has id 5, value 5 and 100 coins. String.format is called without a Locale, so
     * the number is formatted with the default locale.
     */
    public static List<GameLevel> debugFake() {
        List<GameLevel> gameTasks = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            GameLevel gameLevel = new GameLevel();
            gameLevel.setCoins(100);
            gameLevel.setLevel_list_id(i);
            gameLevel.setLevel_list_name(String.format("%d级", i));
            gameLevel.setLevel_list_value(i);
            gameLevel.setStatus(0);
            gameTasks.add(gameLevel);
        }
        return gameTasks;
    }

    /**
     * Returns four groups with ids "1" to "4" in that order. Each group gets its own ten-level
     * list from a separate debugFake call, so changing one group's levels leaves the others
     * untouched.
     */
    public static List<GameLevelResultBean> debugFakeData() {
        List<GameLevelResultBean> levels = new ArrayList<>();
        GameLevelResultBean level1 = new GameLevelResultBean();
        level1.setLevel_id("1");
        level1.setLevel_name("鞋子");
        level1.setLevel_list(debugFake());

        GameLevelResultBean level2 = new GameLevelResultBean();
        level2.setLevel_id("2");
        level2.setLevel_name("帽子");
        level2.setLevel_list(debugFake());

        GameLevelResultBean level3 = new GameLevelResultBean();
        level3.setLevel_id("3");
        level3.setLevel_name("头饰");
        level3.setLevel_list(debugFake());

        GameLevelResultBean level4 = new GameLevelResultBean();
        level4.setLevel_id("4");
        level4.setLevel_name("衣服");
        level4.setLevel_list(debugFake());

        levels.add(level1);
        levels.add(level2);
        levels.add(level3);
        levels.add(level4);
        return levels;
    }
}
