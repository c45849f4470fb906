/*
 * Reads and writes the game center's cached data through GameUtil storage keys. The game list,
 * news, banners and task lists are stored per app, while recent games and their version counter
 * are stored per current user. The recent list is kept most-recent-first, and each save also
 * increases a version number that readers can compare to see a change. Both jumpGame overloads
 * record the game before launching it through Leto. Two helpers shift a point or rectangle by the
 * difference between two views' screen positions.
 */
package com.pelnefen.game.cgc.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.cgc.bean.GameCenterData_Game;
import com.pelnefen.game.cgc.bean.GameCenterResultBean;
import com.pelnefen.game.cgc.bean.TaskData_Daily;
import com.pelnefen.game.cgc.bean.TaskData_HighLevel;
import com.pelnefen.game.cgc.bean.TaskData_Sign;
import com.pelnefen.game.cgc.bean.YikeBanner;
import com.pelnefen.game.cgc.bean.YikeNews;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CGCUtil {

    public static GameCenterResultBean loadCGCGameList(Context ctx) {
        // GameUtil.loadType turns the JSON stored under the key back into the given Gson type, and
        // the result is cast to the return type.
        return (GameCenterResultBean) GameUtil.loadType(ctx, "CGC_GAME_LIST", new TypeToken<GameCenterResultBean>() {}.getType());
    }

    public static List<GameCenterData_Game> loadCGCRecentGames(Context ctx) {
        return (List<GameCenterData_Game>) GameUtil.loadTypeForCurrentUser(ctx, "CGC_RECENT_GAMES", new TypeToken<List<GameCenterData_Game>>() {}.getType());
    }

    public static void saveRecentGame(Context ctx,GameCenterData_Game game) {
        // A null result is treated as no stored list yet.
        List<GameCenterData_Game> list = loadCGCRecentGames(ctx);
        if (list == null) {
            list = new ArrayList<>();
        }else{
            // Any entry that equals game under GameCenterData_Game.equals is removed first, so the
            // game appears only once when it is put back at the front.
            list.remove(game);
        }
        // Newest first: saving B into [A, B, C] gives [B, A, C].
        list.add(0,game);

        GameUtil.saveJsonForCurrentUser(ctx, "CGC_RECENT_GAMES",new Gson().toJson(list));

        //添加缓存版本号
        int oldVersion = GameUtil.loadIntForCurrentUser(ctx, "CGC_RECENT_GAMES_VERSION");
        // The pre-increment passes the increased value, so a stored 5 becomes 6. Readers comparing
        // getRecentGameVersion can then tell the list changed.
        saveRecentGameVersion(ctx,++oldVersion);
    }

    /**
     * This sets the counter directly with no check, so it can also move the version backwards.
     */
    public static void saveRecentGameVersion(Context ctx,int version){
        GameUtil.saveIntForCurrentUser(ctx,version,"CGC_RECENT_GAMES_VERSION");
    }
    public static int getRecentGameVersion(Context ctx){
        return GameUtil.loadIntForCurrentUser(ctx,"CGC_RECENT_GAMES_VERSION");
    }

    public static List<YikeNews> loadCGCYikeNews(Context ctx) {
        return (List<YikeNews>) GameUtil.loadType(ctx, "CGC_YIKE_NEWS", new TypeToken<List<YikeNews>>() {}.getType());
    }
    public static List<YikeBanner> loadCGCYikeBanners(Context ctx) {
        return (List<YikeBanner>) GameUtil.loadType(ctx, "CGC_YIKE_BANNERS", new TypeToken<List<YikeBanner>>() {}.getType());
    }

    public static void jumpGame(Context ctx, GameCenterData_Game game) {
        // The game is saved as recent before the jump starts, so it is recorded whatever the
        // launch does.
        saveRecentGame(ctx, game);
        Leto.getInstance().jumpMiniGameWithAppId(ctx,BaseAppUtil.getChannelID(ctx),String.valueOf(game.getId()), LetoScene.COMPETITIVE_GAME_CENTER);
    }

    public static void jumpGame(Context ctx, GameCenterData_Game game, IJumpListener listener) {
        saveRecentGame(ctx, game);
        // This overload gives Leto only the game id and the listener, while the one above also
        // passes the channel ID.
        Leto.getInstance().jumpMiniGameWithAppId(ctx,String.valueOf(game.getId()), LetoScene.COMPETITIVE_GAME_CENTER,listener);
    }

    public static List<TaskData_Daily> loadCGCDailyTask(Context ctx) {
        return (List<TaskData_Daily>) GameUtil.loadType(ctx, "CGC_TASK_DAILY", new TypeToken<List<TaskData_Daily>>() {}.getType());
    }
    public static List<TaskData_Sign> loadCGCSignTask(Context ctx) {
        return (List<TaskData_Sign>) GameUtil.loadType(ctx, "CGC_TASK_SIGN", new TypeToken<List<TaskData_Sign>>() {}.getType());
    }
    public static List<TaskData_HighLevel> loadCGCHighLevelTask(Context ctx) {
        return (List<TaskData_HighLevel>) GameUtil.loadType(ctx, "CGC_TASK_HIGHLEVEL", new TypeToken<List<TaskData_HighLevel>>() {}.getType());
    }

    /**
     * The result is point + descView's screen position − fromView's. It converts a point given
     * relative to descView into fromView's coordinates. For example, descView at (100,200),
     * fromView at (30,50) and point (5,5) give (75,155). A null view counts as being at the screen
     * origin.
     */
    public static Point convertPoint(Point point, View descView, View fromView) {
        int[] viewLocation = new int[2];
        int[] itemViewLocation = new int[2];
        if (descView != null) {
            descView.getLocationOnScreen(viewLocation);
        } else {
            viewLocation[0] = 0;
            viewLocation[1] = 0;
        }
        if (fromView != null) {
            fromView.getLocationOnScreen(itemViewLocation);
        } else {
            itemViewLocation[0] = 0;
            itemViewLocation[1] = 0;
        }
        // point must be non-null, since its x and y are read directly.
        return new Point(viewLocation[0] - itemViewLocation[0] + point.x, viewLocation[1] - itemViewLocation[1] + point.y);
    }
    public static Rect convertRect(Rect rect, View descView, View fromView) {
        int[] viewLocation = new int[2];
        int[] itemViewLocation = new int[2];
        if (descView != null) {
            descView.getLocationOnScreen(viewLocation);
        } else {
            viewLocation[0] = 0;
            viewLocation[1] = 0;
        }
        if (fromView != null) {
            fromView.getLocationOnScreen(itemViewLocation);
        } else {
            itemViewLocation[0] = 0;
            itemViewLocation[1] = 0;
        }
        int offX = viewLocation[0] - itemViewLocation[0];
        int offY = viewLocation[1] - itemViewLocation[1];
        // All four edges move by the same offset, so the width and height stay the same. For
        // example, an offset of (70,150) moves (0,0,10,10) to (70,150,80,160).
        return new Rect(rect.left + offX, rect.top + offY, rect.right + offX, rect.bottom + offY);
    }
}
