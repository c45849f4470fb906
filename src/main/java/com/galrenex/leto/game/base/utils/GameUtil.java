/*
 * Stores app data in files under the cache or files directories, much like SharedPreferences: each
 * constant below names one file, and objects are kept as JSON written and read with Gson.
 * Recent-play and favorite game lists are kept per user, in a subdirectory named by the uid.
 * saveGameRecord and removeGame change a list by loading it with loadGameList, editing it in
 * memory and rewriting it whole with saveGameList. getFavorites, getRecentApps, removeGame and
 * clearAllFiles get that uid from LoginManager. The JSON readers catch Gson syntax errors and
 * return null, and the number readers fall back to 0 or a default.
 */
package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.bean.LockScreenGameResultBean;
import com.galrenex.leto.game.base.bean.ThirdUser;
import com.galrenex.leto.game.base.bean.WhiteListBean;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类似SP
 */
@Keep
public class GameUtil extends LetoFileUtil {

    /**
     * File names under the cache directories: each constant names one stored entry, and
     * DEFAULT_GAME_DETAIL is a prefix joined to a game id.
     */
    public static final String MORE_GAME_LIST = "MORE_MINI_GAME_LIST";
    public static final String WHITE_LIST = "WHITE_LIST";

    public static final String SPLASH_AD = "SPLASH_AD";
    public static final String AD_BANNER = "AD_BANNER";
    public static final String AD_INTERSTITIAL = "AD_INTERSTITIAL";
    public static final String AD_VIDEO = "AD_VIDEO";
    public static final String AD_VIDEO_DEFAULT = "AD_VIDEO_DEFAULT";

    public static final String GAME_USER_INFO = "GAME_USER_INFO";

    public static final String THIRD_USER_INFO = "THIRD_USER_INFO";    //第三方登录

    public static final String USER_GAME_LATEST_PLAY = "USER_GAME_LATEST_PLAY";
    public static final String USER_GAME_FAVORIT = "USER_GAME_FAVORIT";

    public static final String SEARCH_HISTORY = "SEARCH_HISTORY";
    public static final String SEARCH_WORDS = "SEARCH_WORDS";
    public static final String DEFAULT_GAME_DETAIL = "DEFAULT_GAME_DETAIL";    //缓存的游戏详情
    public static final String LOCK_SCREEN_LIST = "LOCK_SCREEN_LIST";

    /**
     * Type codes for loadGameList and saveGameList: 1 selects the USER_GAME_LATEST_PLAY file and 2
     * the USER_GAME_FAVORIT file.
     */
    public static final int USER_GAME_TYPE_PLAY = 1;
    public static final int USER_GAME_TYPE_FAVORITE = 2;

    /**
     * Reads the detail file named DEFAULT_GAME_DETAIL_<gameId>, for example DEFAULT_GAME_DETAIL_42
     * for id 42, which is the name saveGameDetail builds. Returns null for an empty id, empty
     * content or JSON that Gson rejects.
     */
    public static GameModel getGameDetail(Context context, String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        File dir = getGameInfoCacheDir(context);
        File file = new File(dir, DEFAULT_GAME_DETAIL + "_" + gameId);
        String data = loadStringFromFile(context, file);
        if (!TextUtils.isEmpty(data)) {
            Type memberInfoType = new TypeToken<GameModel>() {
            }.getType();
            try {
                return new Gson().fromJson(data, memberInfoType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The file name comes from detail.getId(), so a later getGameDetail with that id as text finds
     * it. A null detail is ignored, and any Throwable while writing is swallowed, so the caller
     * gets no sign of failure.
     */
    public static void saveGameDetail(Context context, GameModel detail) {
        if (detail != null) {
            try {
                File dir = getGameInfoCacheDir(context);
                File file = new File(dir, DEFAULT_GAME_DETAIL + "_" + detail.getId());
                saveJson(new Gson().toJson(detail), file);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The caller supplies the Gson Type, usually from a TypeToken, and the result is cast to T
     * without a check, so a T that does not match the Type only fails where the value is used.
     */
    public static <T> T loadType(Context context, String file, Type type) {
        String data = loadStringFromFile(context, file);
        if (!TextUtils.isEmpty(data)) {
            try {
                return new Gson().fromJson(data, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same parsing as loadType, but the text is read through loadStringForCurrentUser instead of
     * loadStringFromFile.
     */
    public static <T> T loadTypeForCurrentUser(Context context, String file, Type type) {
        String data = loadStringForCurrentUser(context, file);
        if (!TextUtils.isEmpty(data)) {
            try {
                return new Gson().fromJson(data, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Integer.parseInt throws NumberFormatException on null and on non-numeric text, so missing or
     * bad content gives 0; a stored 0 and a missing value therefore look the same.
     */
    public static int loadInt(Context context, String file){
        String data = loadStringFromFile(context, file);
        int value = 0;
        try {
            value = Integer.parseInt(data);
        } catch (NumberFormatException ignored) {
        }
        return value;
    }

    public static int loadIntForCurrentUser(Context context, String file){
        String data = loadStringForCurrentUser(context, file);
        int value = 0;
        try {
            value = Integer.parseInt(data);
        } catch (NumberFormatException ignored) {
        }
        return value;
    }

    /**
     * Unlike the two-argument form, the caller picks the fallback. Empty text returns defaultValue
     * early, and text such as "abc" or "3000000000" (past int range) falls back through the catch.
     */
    public static int loadIntForCurrentUser(Context context, String file, int defaultValue) {
        String data = loadStringForCurrentUser(context, file);
        if (TextUtils.isEmpty(data))
            return defaultValue;
        int value;
        try {
            value = Integer.parseInt(data);
        } catch (NumberFormatException ignored) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Long counterpart of loadIntForCurrentUser: missing or unparsable text gives 0.
     */
    public static long loadLongForCurrentUser(Context context, String file) {
        String data = loadStringForCurrentUser(context, file);
        long value = 0;
        try {
            value = Long.parseLong(data);
        } catch (NumberFormatException ignored) {
        }
        return value;
    }

    /**
     * Empty or unparsable text yields defaultValue instead of 0.
     */
    public static long loadLongForCurrentUser(Context context, String file, long defaultValue) {
        String data = loadStringForCurrentUser(context, file);
        if (TextUtils.isEmpty(data))
            return defaultValue;
        long value;
        try {
            value = Long.parseLong(data);
        } catch (NumberFormatException ignored) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Parses the WHITE_LIST entry as a WhiteListBean, or returns null when it is empty or
     * malformed.
     */
    public static WhiteListBean loadWhiteList(Context context) {
        String data = loadStringFromFile(context, WHITE_LIST);
        if (!TextUtils.isEmpty(data)) {
            Type memberInfoType = new TypeToken<WhiteListBean>() {
            }.getType();
            try {
                return new Gson().fromJson(data, memberInfoType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the app's internal files directory, not the cache directory that loadGameList uses, and
     * creates the uid folder with its parents when absent. The mkdirs result is not checked, so
     * the returned File may still not exist.
     */
    public static File getUserDir(Context context, String uid) {
        File userFile = new File(context.getFilesDir(), uid);
        if (userFile != null) {
            if (!(userFile.exists() && userFile.isDirectory()))
                userFile.mkdirs();
        }
        return userFile;
    }

    /**
     * Picks the list file for the uid from the type code and parses it as a list of GameModel.
     * Returns null when there is no cache directory or no data, and for an unknown type.
     */
    public static List<GameModel> loadGameList(Context context, String uid, int type) {
        File dirFile = getLetoCacheDir(context);
        File userFile = null;
        if (null == dirFile) {
            return null;
        }
        userFile = new File(dirFile, uid);
        if (userFile != null) {
            // The first call for a uid only creates its directory and returns null; the list is
            // read on later calls, once the directory exists.
            if (!(userFile.exists() && userFile.isDirectory()))
                userFile.mkdirs();
            else {
                File file = null;
                switch (type) {
                    case USER_GAME_TYPE_PLAY:
                        file = new File(userFile, USER_GAME_LATEST_PLAY);
                        break;
                    case USER_GAME_TYPE_FAVORITE:
                        file = new File(userFile, USER_GAME_FAVORIT);
                        break;
                    default:
                        return null;
                }
                // An empty read gives null, not an empty list, and callers such as saveGameRecord
                // test for both.
                String data = FileUtil.readContent(file);
                if (!TextUtils.isEmpty(data)) {
                    Type memberInfoType = new TypeToken<List<GameModel>>() {
                    }.getType();
                    try {
                        return new Gson().fromJson(data, memberInfoType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Replaces the whole list file for the uid with the given JSON, creating the user directory
     * first if needed.
     */
    public static void saveGameList(Context context, String uid, int type, String json) {
        File dirFile = getLetoCacheDir(context);
        File userFile = null;
        if (null == dirFile) {
            return;
        }
        userFile = new File(dirFile, uid);
        if (userFile != null) {
            if (!(userFile.exists() && userFile.isDirectory()))
                userFile.mkdirs();
        }
        File file = null;
        if (type == USER_GAME_TYPE_PLAY) {
            file = new File(userFile, USER_GAME_LATEST_PLAY);
        } else if (type == USER_GAME_TYPE_FAVORITE) {
            file = new File(userFile, USER_GAME_FAVORIT);
        } else {
            file = null;
        }
        Boolean flag = FileUtil.write(file, json, "utf-8", false);
        // A failed write is only logged, with the uid and type, and is not reported to the caller.
        if (!flag){
            LetoTrace.d("Page", "save game list fail. user= " + uid + "----type = " + type);
        }
    }

    /**
     * Puts the game at the front of the uid's list of the given type and keeps at most 50 entries.
     * Any Exception while loading or saving is printed and swallowed.
     */
    public static void saveGameRecord(Context context, String uid, int type, GameModel game) {
        if (game == null)
            return;
        try {
            List<GameModel> games = loadGameList(context, uid, type);
            // With no stored list, the new list holds only this game.
            if (games == null || games.size() == 0) {
                games = new ArrayList();
                games.add(game);
                String jsonStr = new Gson().toJson(games);
                saveGameList(context, uid, type, jsonStr);
                return;
            } else {
                // Searches for an entry with the same id so that the game appears only once; the
                // ids are compared with ==.
                int index = -1;
                for (int i = 0; i < games.size(); i++) {
                    GameModel info = games.get(i);
                    if (info.getId() == game.getId()) {
                        index = i;
                        break;
                    }
                }
                if (index != -1 && index < games.size())
                    games.remove(index);
                //最多保存50个
                games.add(0, game);
                List<GameModel> userGames = null;
                if (games.size() > 50)
                    userGames = games.subList(0, 50);
                else
                    userGames = games;
                String jsonStr = new Gson().toJson(userGames);
                saveGameList(context, uid, type, jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the shared entries named here, the whole game-detail directory, and the recent and
     * favorite lists of the uid LoginManager gives now. Lists kept under other uids and the
     * entries not named here stay on disk.
     */
    public static void clearAllFiles(Context context) {
        File dirFile = getLetoCacheDir(context);
        if (null == dirFile) {
            return;
        }
        File file = new File(dirFile, MORE_GAME_LIST);
        FileUtil.deleteFile(file.getPath());
        file = new File(dirFile, SPLASH_AD);
        FileUtil.deleteFile(file.getPath());
        file = new File(dirFile, AD_BANNER);
        FileUtil.deleteFile(file.getPath());
        file = new File(dirFile, AD_VIDEO);
        FileUtil.deleteFile(file.getPath());
        file = new File(dirFile, GAME_USER_INFO);
        FileUtil.deleteFile(file.getPath());

        File dir = getGameInfoCacheDir(context);
        FileUtil.deleteFile(dir.getPath());

        String uid = LoginManager.getUserId(context);
        File userFile = new File(dirFile, uid);
        file = new File(userFile, USER_GAME_LATEST_PLAY);
        FileUtil.deleteFile(file.getPath());
        file = new File(userFile, USER_GAME_FAVORIT);
        FileUtil.deleteFile(file.getPath());
    }

    /**
     * Returns null for a null context; otherwise returns whatever loadGameList gives for the
     * current uid, which can also be null.
     */
    public static List<GameModel> getFavorites(Context context) {
        if (context == null)
            return null;
        return loadGameList(context, LoginManager.getUserId(context), USER_GAME_TYPE_FAVORITE);
    }

    public static List<GameModel> getRecentApps(Context context) {
        if (context == null)
            return null;
        return loadGameList(context, LoginManager.getUserId(context), USER_GAME_TYPE_PLAY);
    }

    /**
     * Removes the first entry whose id, turned into a string, matches appId ignoring case. The
     * list is rewritten only when an entry matched, so an empty list or an unknown id writes
     * nothing.
     */
    public static void removeGame(Context context, int type, String appId) {
        if (TextUtils.isEmpty(appId))
            return;
        try {
            String uid = LoginManager.getUserId(context);
            List<GameModel> games = loadGameList(context, uid, type);
            if (games == null || games.size() == 0)
                return;
            int index = -1;
            for (int i = 0; i < games.size(); i++) {
                GameModel info = games.get(i);
                if (appId.equalsIgnoreCase(String.valueOf(info.getId()))) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && index < games.size()) {
                games.remove(index);
                String jsonStr = new Gson().toJson(games);
                saveGameList(context, uid, type, jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the whole ThirdUser as JSON in the THIRD_USER_INFO entry of the cache directory,
     * which getThirdUserInfo reads back.
     */
    public static void setThirdUserInfo(Context context, ThirdUser thirdUser) {
        String json = new Gson().toJson(thirdUser);
        File dirFile = getLetoCacheDir(context);
        File userFile = new File(dirFile, THIRD_USER_INFO);
        //保存下来
        FileUtil.write(userFile, json, "utf-8");
    }

    /**
     * Keeps the stored record when its guid matches app_id ignoring case, so its other fields
     * survive; otherwise it starts a new ThirdUser. The token is set in both cases before saving.
     */
    public static void setThirdUserInfo(Context context, String app_id, String token) {
        ThirdUser thirdUser = getThirdUserInfo(context);
        if (thirdUser == null || !app_id.equalsIgnoreCase(thirdUser.getGuid())) {
            thirdUser = new ThirdUser(app_id, token);
        }
        thirdUser.setToken(token);
        setThirdUserInfo(context, thirdUser);
    }

    /**
     * Reads what setThirdUserInfo wrote, or returns null when it is empty or malformed.
     */
    public static ThirdUser getThirdUserInfo(Context context) {
        File dirFile = getLetoCacheDir(context);
        File userFile = null;
        userFile = new File(dirFile, THIRD_USER_INFO);
        String json = FileUtil.readContent(userFile);
        if (!TextUtils.isEmpty(json)) {
            Type memberInfoType = new TypeToken<ThirdUser>() {
            }.getType();
            try {
                return new Gson().fromJson(json, memberInfoType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Removes the stored third-party login if the file exists, and any Throwable from the delete
     * is swallowed.
     */
    public static void deleteThirdUserInfo(Context context){
        File dirFile = getLetoCacheDir(context);
        File userFile = new File(dirFile, THIRD_USER_INFO);
        try {
            if (userFile != null && userFile.exists()) {
                userFile.delete();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Parses LOCK_SCREEN_LIST as a list of LockScreenGameResultBean, or returns null when it is
     * empty or malformed. This class only reads that entry and never writes it.
     */
    public static List<LockScreenGameResultBean> getLockScreenGame(Context context) {
        File dirFile = getLetoCacheDir(context);
        File userFile = null;
        userFile = new File(dirFile, LOCK_SCREEN_LIST);
        String json = FileUtil.readContent(userFile);
        if (!TextUtils.isEmpty(json)) {
            Type memberInfoType = new TypeToken<List<LockScreenGameResultBean>>() {
            }.getType();
            try {
                return new Gson().fromJson(json, memberInfoType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
