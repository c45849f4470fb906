/*
 * Starts game screens and H5 pages for a GameModel. The public entry points check their input,
 * record a start statistic through GameStatisticManager, and then either hand off to
 * WebViewActivity or build an Intent in a launchHome overload. That Intent targets LetoActivity or
 * its landscape variant and carries the game's ids, paths and display flags as extras. When
 * LetoActivity is already running and the default EventBus has an ExitEvent subscriber, startGame
 * with a GameModel posts an ExitEvent instead of starting an activity. The class holds no state
 * beyond its log tag, and all its methods are static.
 */
package com.vallavan.lib.leto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.main.LetoActivityL;
import com.vallavan.lib.leto.main.WebViewActivity;
import com.pelnefen.game.base.event.ExitEvent;
import com.pelnefen.game.base.statistic.LoginStepEvent;
import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import org.greenrobot.eventbus.EventBus;

public class LetoLauncher {
  private static final String TAG = LetoLauncher.class.getName();

  public static void startMiniApp(Context context, String srcId, GameModel gameModel, String channelId, LetoScene scene) {
    // A null context is logged and ignored, while an empty app id returns silently; both checks
    // run before any statistic is written.
    if (context == null) {
      LetoTrace.e(TAG, "Unable to start. The context is null. ");
      return;
    }
    if (TextUtils.isEmpty(gameModel.getAppId())) return;
    // Without the mini-app module nothing is started or recorded.
    if (!LetoComponent.supportMiniApp()) {
      LetoTrace.e(TAG, "Unable to start. no leto app module installed");
      return;
    }
    // The start event is recorded before the launch, with the model's version and compact values.
    GameStatisticManager.statisticGameLog(context, gameModel.getAppId(), StatisticEvent.LETO_GAME_START.ordinal(), LoginStepEvent.MINIGAME_START.ordinal(),
            scene.ordinal(), gameModel.getClientKey(), 0L, 2, "", 0, gameModel.getVersion(), gameModel.getCompact(), 0, null);
    LetoComponent.startMiniApp(context, gameModel, channelId, srcId);
  }

  /**
   * Launches from a GameModel: in every branch the model's app id becomes the launch app id,
   * channelId becomes the app path, and the source path is empty.
   */
  public static void startGame(Context context, String srcAppId, GameModel gameModel, boolean isDefaultOpenLobby,
                               String channelId, LetoScene scene, String clientKey, boolean isForceStartHome, int gameType, int compact) {
    if (context == null) {
      LetoTrace.e(TAG, "Unable to start. The context is null. ");
      return;
    }
    if (TextUtils.isEmpty(gameModel.getAppId())) return;
    // isForceStartHome skips the running-activity check and always goes straight to a launch.
    if(isForceStartHome){
      startGame(context, srcAppId, "", gameModel.getAppId(), channelId, isDefaultOpenLobby, gameModel, scene, clientKey, gameType, compact);
      return;
    }

    // Only when LetoActivity is already running in this package does the EventBus route below
    // apply.
    if(!BaseAppUtil.isClsRunning(context, context.getPackageName(), LetoActivity.class.getName())){
      LetoTrace.e(TAG, "starting game...");
      startGame(context, srcAppId, "", gameModel.getAppId(), channelId, isDefaultOpenLobby, gameModel, scene, clientKey, gameType, compact);
    }else{
      // With a subscriber present, the launch details travel in an ExitEvent and no activity is
      // started or statistic recorded here; without one the code falls back to a direct launch.
      if (EventBus.getDefault().hasSubscriberForEvent(ExitEvent.class)){
        // The constructor already takes both app ids; the setters below fill in the rest, with
        // srcAppPath empty as on the direct path.
        ExitEvent exitEvent = new ExitEvent(gameModel.getAppId(), srcAppId);
        exitEvent.setAppId(gameModel.getAppId());
        exitEvent.setAppPath(channelId);
        exitEvent.setSrcAppId(srcAppId);
        exitEvent.setSrcAppPath("");
        exitEvent.setGameModel(gameModel);
        exitEvent.setScene(scene);
        exitEvent.setClientKey(clientKey);
        exitEvent.setPackage_type(gameType);
        exitEvent.setCompact(compact);
        EventBus.getDefault().post(exitEvent);
      }else {
        startGame(context, srcAppId, "", gameModel.getAppId(), channelId, isDefaultOpenLobby, gameModel, scene, clientKey, gameType, compact);
      }
    }
  }

  public static void startGame(Context context, String srcAppId, String srcAppPath, String appId,
                               String appPath, boolean showLobby, boolean showKp, int isMore) {
    LetoTrace.d(TAG, "start game:" + appId);
    String userId = LoginManager.getUserId(context);
    // Records no statistic and passes false for showKp whatever the caller gives. The application
    // context is never an Activity, so launchHome adds NEW_TASK and NO_ANIMATION flags.
    launchHome(context.getApplicationContext(), userId, srcAppId, srcAppPath, appId, appPath,
        showLobby, false, isMore);
  }

  @Deprecated
  public static void startGame(Context context, String srcAppId, String srcAppPath, String appId,
                               String appPath, boolean showLobby, boolean showKp, int isCollect,
                               String apkurl, String packageName, String gameName, int isCps, String splashPic,
                               int isKpAd, int isMore, String icon, String shareUrl, String shareMsg, String shareTitle) {
    LetoTrace.d(TAG, "start game:" + appId);
    String userId = LoginManager.getUserId(context);
    // Forwards every display value as an explicit argument to the matching deprecated launchHome,
    // again with showKp as false and no statistic.
    launchHome(context, userId, srcAppId, srcAppPath, appId, appPath,
            showLobby, false, isCollect, apkurl, packageName, gameName, isCps, splashPic, isKpAd, isMore, icon, shareUrl, shareMsg, shareTitle);
  }

  public static void startGame(Context context, String srcAppId, String srcAppPath, String appId,
                               String appPath, boolean showLobby, GameModel gameModel, LetoScene scene, String clientKey, int packageType, int compact) {
    LetoTrace.d(TAG, "start game:" + appId);
    // The statistic is written before the intent is built, so it is recorded even if launchHome
    // then throws.
    GameStatisticManager.statisticGameLog(context, appId, StatisticEvent.LETO_GAME_START.ordinal(), LoginStepEvent.MINIGAME_START.ordinal(),
            scene.ordinal(), clientKey, 0L, 2, "", 0, gameModel.getVersion(), compact, 0, null);
    String userId = LoginManager.getUserId(context);
    // cs_wechat is read from the model here and passed separately to launchHome.
    launchHome(context, userId, srcAppId, srcAppPath, appId, appPath,
            showLobby, false, gameModel, scene, clientKey, packageType, compact, gameModel.getCs_wechat());
  }

  /**
   * Opens an H5 page in WebViewActivity instead of a Leto activity; no running-activity check or
   * EventBus route applies.
   */
  public static void startH5(Context context, String channelId, String originId, String srcAppId, String path,
                              int errno, int loadingType, boolean showLottery, GameModel gameModel, LetoScene scene, String clientKey, int compact) {
    LetoTrace.d(TAG, "start h5:" + originId);
    
    // An empty channelId falls back to the app's channel id from BaseAppUtil.
    String channel = TextUtils.isEmpty(channelId) ? BaseAppUtil.getChannelID(context) : channelId;
    // Unlike the other entry points, this records the ACTIVITY_START_SUCCESS step rather than
    // MINIGAME_START.
    GameStatisticManager.statisticGameLog(context, gameModel.getAppId(), StatisticEvent.LETO_GAME_START.ordinal(), LoginStepEvent.ACTIVITY_START_SUCCESS.ordinal(),
            scene.ordinal(), clientKey, 0L, 2, "", 0, gameModel.getVersion(), compact, 0, null);
    WebViewActivity.start(context, srcAppId, path, errno, loadingType, originId, channel, showLottery, gameModel, scene.ordinal(), clientKey, compact);
  }

  public static void startH5Game(Context context, String channelId, String path,
                                 int errno, int loadingType, GameModel gameModel, boolean showLottery, int scene, String clientKey, int packageType, int compact) {
    LetoTrace.d(TAG, "start h5:" + gameModel.getAppId());
    // scene arrives as an ordinal int here and goes unchanged to both the statistic and
    // WebViewActivity; the source app id is passed empty.
    GameStatisticManager.statisticGameLog(context, gameModel.getAppId(), StatisticEvent.LETO_GAME_START.ordinal(), LoginStepEvent.MINIGAME_START.ordinal(),
            scene, clientKey, 0L, 2, "", 0, gameModel.getVersion(), compact, 0, null);
    String channel = TextUtils.isEmpty(channelId) ? BaseAppUtil.getChannelID(context) : channelId;
    WebViewActivity.start(context, "", path, errno, loadingType, gameModel.getAppId(), channel, showLottery, gameModel, scene, clientKey, compact);
  }

  public static void launchHome(Context context, String userId, String srcAppId, String srcAppPath,
                                String appId, String appPath, boolean showLobby, boolean showKp, int isMore) {
    // Only context and appId are checked; userId may be null and is stored as given.
    if (context == null || TextUtils.isEmpty(appId)) {
      throw new IllegalArgumentException("context, appId and userId are not null");
    }
    Intent intent = new Intent(context, LetoActivity.class);
    intent.putExtra("app_id", appId);
    intent.putExtra("user_id", userId);
    intent.putExtra("app_path", appPath);
    intent.putExtra("src_app_id", srcAppId);
    intent.putExtra("src_app_path", srcAppPath);
    intent.putExtra("is_standalone_game", showLobby);
    intent.putExtra("show_kp", showKp);
    // isMore goes to more_btn_pos, while is_kp_ad and is_more are fixed at 2 and scene at DEFAULT.
    intent.putExtra("more_btn_pos", isMore);
    intent.putExtra("is_kp_ad", 2);
    intent.putExtra("is_more", 2);
    intent.putExtra("scene", LetoScene.DEFAULT.ordinal());
    // Each launch through this overload gets a fresh client key from the current time in
    // milliseconds.
    intent.putExtra("client_key", String.valueOf(System.currentTimeMillis()));

    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; this
    // overload also suppresses the transition animation.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    context.startActivity(intent);
  }

  @Deprecated
  public static void launchHome(Context context, String userId, String srcAppId, String srcAppPath,
                                String appId, String appPath, boolean showLobby, boolean showKp, int isCollect,
                                String apkurl, String packageName, String gameName, int isCps, String splashPic,
                                int isKpAd, int isMore, String icon, String shareUrl, String shareMsg, String shareTitle) {
    if (context == null || TextUtils.isEmpty(appId)) {
      throw new IllegalArgumentException("context, appId and userId are not null");
    }
    Intent intent = new Intent(context, LetoActivity.class);
    intent.putExtra("app_id", appId);
    intent.putExtra("user_id", userId);
    intent.putExtra("app_path", appPath);
    intent.putExtra("src_app_id", srcAppId);
    intent.putExtra("src_app_path", srcAppPath);
    intent.putExtra("is_standalone_game", showLobby);
    intent.putExtra("show_kp", showKp);
    intent.putExtra("is_collect", isCollect);
    intent.putExtra("apk_url", apkurl);
    intent.putExtra("package_name", packageName);
    intent.putExtra("game_name", gameName);
    intent.putExtra("is_cps_game", isCps);
    intent.putExtra("splash_url", splashPic);
    intent.putExtra("is_kp_ad", isKpAd);
    intent.putExtra("is_more", isMore);
    intent.putExtra("game_icon", icon);
    intent.putExtra("share_url", shareUrl);
    intent.putExtra("share_msg", shareMsg);
    intent.putExtra("share_title", shareTitle);
    intent.putExtra("scene", LetoScene.DEFAULT.ordinal());
    intent.putExtra("client_key", String.valueOf(System.currentTimeMillis()));

    if (!(context instanceof Activity)) {
      // Only NEW_TASK is added here, so the transition animation still plays.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    context.startActivity(intent);
  }

  public static void launchHome(Context context, String userId, String srcAppId, String srcAppPath,
                                String appId, String appPath, boolean showLobby, boolean showKp,
                                GameModel gamemodel, LetoScene scene, String clientKey, int packageType, int compact, String cs_wechat) {
    if (context == null || TextUtils.isEmpty(appId)) {
      throw new IllegalArgumentException("context, appId and userId are not null");
    }
    // A device orientation of landscape in any letter case, e.g. LANDSCAPE, selects LetoActivityL;
    // any other value selects LetoActivity, and a null orientation throws NullPointerException.
    Class target = gamemodel.getDeviceOrientation().equalsIgnoreCase("landscape") ? LetoActivityL.class : LetoActivity.class;
    Intent intent = new Intent(context, target);
    intent.putExtra("app_id", appId);
    intent.putExtra("user_id", userId);
    intent.putExtra("app_path", appPath);
    intent.putExtra("src_app_id", srcAppId);
    intent.putExtra("src_app_path", srcAppPath);
    intent.putExtra("is_standalone_game", showLobby);
    intent.putExtra("show_kp", showKp);
    intent.putExtra("is_collect", gamemodel.getIs_collect());
    intent.putExtra("apk_url", gamemodel.getApkurl());
    intent.putExtra("package_name", gamemodel.getApkpackagename());
    intent.putExtra("game_name", gamemodel.getName());
    intent.putExtra("is_cps_game", gamemodel.getIs_cps());
    intent.putExtra("splash_url", gamemodel.getSplash_pic());
    intent.putExtra("is_kp_ad", gamemodel.getIs_kp_ad());
    intent.putExtra("is_more", gamemodel.getIs_more());
    intent.putExtra("game_icon", gamemodel.getIcon());
    intent.putExtra("share_url", gamemodel.getShare_url());
    intent.putExtra("share_msg", gamemodel.getShare_msg());
    intent.putExtra("share_title", gamemodel.getShare_title());
    // Unlike the other overloads, scene and client key come from the caller rather than from
    // DEFAULT and the clock.
    intent.putExtra("scene", scene.ordinal());
    intent.putExtra("client_key", clientKey);
    intent.putExtra("package_type", packageType);
    intent.putExtra("compact", compact);
    intent.putExtra("cs_wechat", cs_wechat);
    // show_lottery and show_task_list are set only in this overload.
    intent.putExtra("show_lottery", gamemodel.getIs_show_hb());
    intent.putExtra("show_task_list", gamemodel.getIs_show_task());

    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    context.startActivity(intent);
  }

}
