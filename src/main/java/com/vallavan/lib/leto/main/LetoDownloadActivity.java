/*
 * Resolves a game either from a GameModel passed in the intent or by fetching its info from the
 * id, then branches on the model's classify value. H5 kinds go straight to
 * LetoLauncher.startH5Game. Other kinds have their package downloaded to a zip in the cache dir,
 * unpacked into StorageUtil's mini-app source dir, and started on the UI thread as a mini app or a
 * game. The IJumpListener registered in LetoEvents under the app id receives onDownloaded after
 * unpacking and then either onLaunched or onError. After either of those the listener is removed
 * and the activity finishes. The ids, scene and compact value read in onCreate are used by every
 * later step.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.galrenex.leto.game.base.LetoConst;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.interact.GetGameInfoInteract;
import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.listener.JumpError;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.IOUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.galrenex.leto.game.base.utils.ZipUtil;
import com.vallavan.lib.leto.LetoLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gets the game's info when only its id is known, fetches and unpacks its package into the
 * mini-app folder (a mini-app's holds its <appId>.mgcpkg), then starts it through LetoLauncher.
 * H5 games start directly.
 */
@Keep
public class LetoDownloadActivity extends Activity {
    private static final String TAG = "LetoDownloadActivity";

    /**
     * Id of the starting app. It is passed to each LetoLauncher call.
     */
    private String _cpAppId;
    /**
     * Used for the zip name, the unpack dir and the LetoEvents listener lookup. When a GameModel
     * is passed, it comes from that model's getAppId.
     */
    private String _appId;
    /**
     * Rebuilt in onCreate from the ordinal that buildIntent wrote.
     */
    private LetoScene _scene;
    /**
     * Passed unchanged to the H5 and game starts. It is 0 when the extra is absent.
     */
    private int _compact;

    /**
     * Only the id is known here, so onCreate must fetch the game info before anything can launch.
     */
    public static void start(Context context, String cpAppId, String appId, boolean isPrivate, LetoScene scene, String otherData, boolean showMoreGame, int compact) {
        Intent intent = buildIntent(context, cpAppId, appId, isPrivate, scene, otherData, showMoreGame, compact);
        context.startActivity(intent);
    }

    /**
     * Sends the model as a Serializable extra, so onCreate skips the info request.
     */
    public static void start(Context context, String cpAppId, GameModel gameModel, boolean isPrivate, LetoScene scene, String otherData, boolean showMoreGame, int compact) {
        Intent intent = buildIntent(context, cpAppId, gameModel.getAppId(), isPrivate, scene, otherData, showMoreGame, compact);
        intent.putExtra("game_model", gameModel);
        context.startActivity(intent);
    }

    /**
     * Shared by both starts. A null scene is stored as DEFAULT's ordinal. is_private, other_data
     * and show_more_game are written here, but onCreate reads none of them.
     */
    private static Intent buildIntent(Context context, String cpAppId, String appId, boolean isPrivate, LetoScene scene, String otherData, boolean showMoreGame, int compact) {
        Intent intent = new Intent(context, LetoDownloadActivity.class);
        intent.putExtra("src_app_id", cpAppId);
        intent.putExtra("app_id", appId);
        intent.putExtra("is_private", isPrivate);
        intent.putExtra("scene", (scene == null ? LetoScene.DEFAULT : scene).ordinal());
        intent.putExtra("other_data", otherData);
        intent.putExtra("show_more_game", showMoreGame);
        intent.putExtra("compact", compact);
        // Starting an activity from a non-Activity context, such as an Application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        _cpAppId = intent.getStringExtra("src_app_id");
        _appId = intent.getStringExtra("app_id");
        // The int is used as an index into values(), so it must be an ordinal of this same enum,
        // as buildIntent writes it.
        _scene = LetoScene.values()[intent.getIntExtra("scene", LetoScene.DEFAULT.ordinal())];
        _compact = intent.getIntExtra("compact", 0);
        GameModel gameModel = (GameModel) intent.getSerializableExtra("game_model");
        // A model from the intent wins, and the network lookup below runs only when none was
        // passed.
        if (gameModel != null) {
            launch(gameModel);
            return;
        }
        // A success callback with a null game is handled like a failed lookup, with
        // CANNOT_GET_INFO.
        GetGameInfoInteract.getGameInfo(this, _appId, new GetGameInfoInteract.GetGameInfoListener() {
            @Override
            public void onSuccess(GameModel game) {
                if (game == null) {
                    fail(JumpError.CANNOT_GET_INFO, "get game info fail!");
                } else {
                    launch(game);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                fail(JumpError.CANNOT_GET_INFO, msg);
            }
        });
    }

    private void launch(final GameModel gameModel) {
        // The current time in milliseconds as a string. It is made once per launch and passed as
        // the client key to both the H5 and the game start.
        final String clientKey = String.valueOf(System.currentTimeMillis());
        int classify = gameModel.getClassify();
        // H5 kinds need no package: the packageurl goes to the web launcher as is, and the
        // activity finishes right after.
        if (classify == LetoConst.APP_CLASSIFY_H5_GAME || classify == LetoConst.APP_CLASSIFY_H5_GAME_URL) {
            LetoLauncher.startH5Game(this, _cpAppId, gameModel.getPackageurl(), 0, 0, gameModel, false, _scene.ordinal(), clientKey, classify, _compact);
            launched();
            return;
        }
        // A non-H5 game with no package url cannot be fetched, so it is reported as NOT_EXIST.
        if (TextUtils.isEmpty(gameModel.getPackageurl())) {
            fail(JumpError.NOT_EXIST, "no game package");
            return;
        }
        Request request = new Request.Builder().url(gameModel.getPackageurl()).build();
        OkHttpUtil.downLoadFile(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(JumpError.NOT_CONNECT, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The zip is named after the app id and deleted after unpacking, whether or not
                // unzipping worked.
                File zip = new File(getCacheDir(), _appId + ".zip");
                File dir = StorageUtil.getMiniAppSourceDir(LetoDownloadActivity.this, _appId);
                InputStream in = null;
                OutputStream out = null;
                try {
                    // A non-2xx status ends the attempt. The response is closed here because its
                    // body will not be read.
                    if (!response.isSuccessful()) {
                        fail(JumpError.NOT_EXIST, "download fail: " + response.code());
                        response.close();
                        return;
                    }
                    in = response.body().byteStream();
                    out = new FileOutputStream(zip);
                    byte[] buffer = new byte[8192];
                    // Copies the body to the zip in 8 KB chunks.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    fail(JumpError.NOT_CONNECT, e.getMessage());
                    return;
                } finally {
                    // Closing both streams before unzipping makes sure the zip on disk is
                    // complete. The finally block also runs on the return paths above.
                    IOUtil.closeAll(in, out);
                }
                // Unpacks into the source dir for this app id. A false result is reported as
                // BAD_ZIP.
                boolean unzipped = ZipUtil.unzipFile(zip.getAbsolutePath(), dir.getAbsolutePath());
                zip.delete();
                if (!unzipped) {
                    fail(JumpError.BAD_ZIP, "bad game package");
                    return;
                }
                // The listener gets the unpack path before launch and stays registered, so it can
                // still receive onLaunched or onError.
                IJumpListener listener = LetoEvents.getJumpListener(_appId);
                if (listener != null) {
                    listener.onDownloaded(dir.getAbsolutePath());
                }
                // The start and the finish run on the UI thread. The mini-app kind goes to
                // startMiniApp, and any other non-H5 kind goes to startGame with its classify.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (gameModel.getClassify() == LetoConst.APP_CLASSIFY_MINI_APP) {
                            LetoLauncher.startMiniApp(LetoDownloadActivity.this, _cpAppId, gameModel, _cpAppId, _scene);
                        } else {
                            LetoLauncher.startGame(LetoDownloadActivity.this, _cpAppId, gameModel, false, _cpAppId, _scene, clientKey,
                                    false, gameModel.getClassify(), _compact);
                        }
                        launched();
                    }
                });
            }
        });
    }

    /**
     * Tells the listener the game started and removes it so it receives no further events. The
     * activity finishes either way.
     */
    private void launched() {
        IJumpListener listener = LetoEvents.getJumpListener(_appId);
        if (listener != null) {
            listener.onLaunched();
            LetoEvents.removeJumpListener(_appId);
        }
        finish();
    }

    /**
     * Logs the failure, then posts to the UI thread to pass the error to the listener, unregister
     * it and finish. Because the work is posted, this method can be called from any thread.
     */
    private void fail(final JumpError error, final String msg) {
        LetoTrace.e(TAG, "start game " + _appId + " failed: " + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IJumpListener listener = LetoEvents.getJumpListener(_appId);
                if (listener != null) {
                    listener.onError(error, msg);
                    LetoEvents.removeJumpListener(_appId);
                }
                finish();
            }
        });
    }
}
