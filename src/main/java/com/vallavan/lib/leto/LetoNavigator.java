/*
 * Static entry points that open a game: the jumpGame and jumpGameWithGameInfo overloads each
 * funnel into a full variant. That variant logs and returns when the context is null, registers
 * the optional jump listener under the app id through LetoEvents, records a click statistic and
 * then starts LetoDownloadActivity. startGame skips the statistic and listener registration and
 * hands a ready GameModel straight to the activity, reporting CANNOT_GET_INFO to the listener when
 * the model is null. The private helpers inspect the per-app source directory from StorageUtil for
 * entry files and a stored version string.
 */
package com.vallavan.lib.leto;

import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.main.LetoDownloadActivity;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.listener.JumpError;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.galrenex.leto.game.base.utils.StringUtil;

import java.io.File;

public class LetoNavigator {

    /**
     * Defaults isPrivate and show_more_game to false and passes no listener; the variant called
     * takes the compact style and position from extendInfo.
     */
    public static void jumpGame(Context context, String cpAppId, String appId, LetoScene scene, String otherData, GameExtendInfo extendInfo) {
        jumpGame(context, cpAppId, appId, false, scene, otherData, false, extendInfo, null);
    }

    /**
     * Passes a null listener; the chain ends in the int-based full variant with isPrivate and
     * show_more_game both false.
     */
    public static void jumpGame(Context context, String cpAppId, String appId, LetoScene scene, String otherData, int compactStyle, int compactPosition) {
        jumpGame(context, cpAppId, appId, scene, otherData, compactStyle, compactPosition, null);
    }

    public static void jumpGame(Context context, String cpAppId, String appId, LetoScene scene, String otherData, int compactStyle, int compactPosition, IJumpListener listener) {
        jumpGame(context, cpAppId, appId, false, scene, otherData, false, compactStyle, compactPosition, listener);
    }

    /**
     * Same as the previous overload but lets the caller choose show_more_game, while isPrivate
     * stays false.
     */
    public static void jumpGame(Context context, String cpAppId, String appId, LetoScene scene, String otherData, boolean show_more_game, int compactStyle, int compactPosition, IJumpListener listener) {
        jumpGame(context, cpAppId, appId, false, scene, otherData, show_more_game, compactStyle, compactPosition, listener);
    }

    /**
     * Full variant driven by GameExtendInfo: its compact value is used both as the statistic's
     * style and as the style handed to the activity, while position, compact id, gc id and gc
     * source go only to the statistic.
     */
    public static void jumpGame(Context context, String cpAppId, String appId, boolean isPrivate, LetoScene scene, String otherData, boolean show_more_game, GameExtendInfo extendInfo, IJumpListener listener) {
        if(context == null) {
            LetoTrace.e("LetoNavigator", "jumpGame fail: context is null");
            return;
        }
        // The listener is keyed by appId and is stored before the activity starts; a null listener
        // means this call leaves LetoEvents untouched.
        if(listener != null) {
            LetoEvents.setJumpListener(appId, listener);
        }
        GameStatisticManager.statisticClickGameLog(context, appId, scene, otherData, "", extendInfo.getCompact(), extendInfo.getPosition(), extendInfo.getCompact_id(), extendInfo.getGc_id(), extendInfo.getGc_source());
        LetoDownloadActivity.start(context, cpAppId, appId, isPrivate, scene, otherData, show_more_game, extendInfo.getCompact());
    }

    /**
     * Full variant taking style and position as ints; the position is only logged, since the
     * activity receives just the style.
     */
    public static void jumpGame(Context context, String cpAppId, String appId, boolean isPrivate, LetoScene scene, String otherData, boolean show_more_game, int compactStyle, int compactPosition, IJumpListener listener) {
        if(context == null) {
            LetoTrace.e("LetoNavigator", "jumpGame fail: context is null");
            return;
        }
        if(listener != null) {
            LetoEvents.setJumpListener(appId, listener);
        }
        GameStatisticManager.statisticClickGameLog(context, appId, scene, otherData, "", compactStyle, compactPosition);
        LetoDownloadActivity.start(context, cpAppId, appId, isPrivate, scene, otherData, show_more_game, compactStyle);
    }

    public static void jumpGameWithGameInfo(Context context, String cpAppId, String appId, GameModel gameModel, LetoScene scene, String otherData, IJumpListener listener) {
        // Zero compact style and position.
        jumpGameWithGameInfo(context, cpAppId, appId, gameModel, scene, otherData, 0, 0, listener);
    }

    /**
     * Unlike jumpGame, this hands the already loaded GameModel to the activity instead of an app
     * id, with isPrivate and show_more_game fixed to false; appId is still used as the listener
     * key and in the statistic.
     */
    public static void jumpGameWithGameInfo(Context context, String cpAppId, String appId, GameModel gameModel, LetoScene scene, String otherData, int compactStyle, int compactPosition, IJumpListener listener) {
        if(context == null) {
            LetoTrace.e("LetoNavigator", "jumpGameWithGameInfo fail: context is null");
            return;
        }
        if(listener != null) {
            LetoEvents.setJumpListener(appId, listener);
        }

        GameStatisticManager.statisticClickGameLog(context, appId, scene, otherData, "", compactStyle, compactPosition);
        LetoDownloadActivity.start(context, cpAppId, gameModel, false,  scene, otherData, false, compactStyle);
    }

    /**
     * True only when index.html exists in the source directory that StorageUtil resolves for the
     * app id.
     */
    private static boolean isH5GameExist(Context mContext, String mAppId) {
        File file = StorageUtil.getMiniAppSourceDir(mContext, String.valueOf(mAppId));
        File entry = new File(file.getPath(), "index.html");
        if(!entry.exists()){
            return false;
        }
        return true;
    }

    /**
     * Same lookup as isH5GameExist, but checks for game.json.
     */
    private static boolean isExist(Context mContext, String appId) {
        File file = StorageUtil.getMiniAppSourceDir(mContext, String.valueOf(appId));
        File entry = new File(file.getPath(), "game.json");
        if(!entry.exists()){
            return false;
        }
        return true;
    }

    /**
     * True when versionName is non-empty and either the stored version file is missing or
     * StringUtil.compareVersion ranks its content below versionName; an empty or null versionName
     * always yields false.
     */
    private static boolean isNeedUpdate(Context mContext, String appId, String newVersion, String versionName) {
        boolean needUpdate = false;
        File file = StorageUtil.getMiniAppSourceDir(mContext, String.valueOf(appId));
        if(!TextUtils.isEmpty(versionName)) {
            File versionFile = new File(file, "version");
            if(!versionFile.exists()) {
                needUpdate = true;
            } else {
                String lastVersion = FileUtil.readContent(versionFile);
                int ret = StringUtil.compareVersion(lastVersion, versionName);
                if(ret < 0) {
                    needUpdate = true;
                }
            }
        }
        return needUpdate;
    }

    /**
     * Any existing version file is deleted first so the new value fully replaces the old one; the
     * return value is whatever FileUtil.write reports.
     */
    private static boolean createVersionInfo(String path, String version) {
        File versionFile = new File(path, "version");
        if(versionFile.exists()) {
            versionFile.delete();
        }
        return FileUtil.write(versionFile,version, "utf-8");
    }

    /**
     * A null context is logged and dropped without telling the listener, while a null model is
     * reported through it; the listener is not registered with LetoEvents here.
     */
    public static void startGame(Context mContext, String cpAppId, boolean isPrivate, GameModel gameModel, LetoScene scene, String otherData, boolean show_more_game, int compactStyle, IJumpListener listener) {
        if(mContext == null) {
            LetoTrace.e("LetoNavigator", "startGame fail: context is null");
            return;
        }
        if(gameModel == null) {
            if(listener != null)
                listener.onError(JumpError.CANNOT_GET_INFO, "get game info fail!");
            return;
        }

        LetoDownloadActivity.start(mContext, cpAppId, gameModel, isPrivate, scene, otherData, show_more_game, compactStyle);
    }
}
