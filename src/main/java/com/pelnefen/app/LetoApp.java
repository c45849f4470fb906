/*
 * Static entry point for running mini-programs. init keeps the application context, and
 * startMiniApp packs a GameModel into an intent for LetoAppActivity. The other methods hand out
 * one shared Glide-backed image loader and new AndroidMediaPlayer instances. All state is static
 * and shared by every caller.
 */
package com.pelnefen.app;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.pelnefen.app.engine.interfaces.ILetoMediaPlayer;
import com.pelnefen.app.extui.media.AndroidMediaPlayer;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.interfaces.IImageLoadListener;
import com.galrenex.leto.game.base.interfaces.IImageLoader;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

import java.io.File;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The mini-program component, reached by LetoComponent through its name.
 */
@Keep
public class LetoApp {
    private static Context sContext;
    private static IImageLoader sImageLoader = new GlideImageLoader();

    public static void init(Context context) {
        // The application context is stored instead of the given one, so an activity passed here
        // is not held past its lifetime.
        sContext = context.getApplicationContext();
    }

    /**
     * Opens the mini-program of gameModel; its package is the one downloaded to the mini-app
     * source dir, else LetoAppActivity copies it from the assets.
     */
    public static void startMiniApp(Context context, GameModel gameModel, String channelId, String srcAppId) {
        String appId = gameModel.getAppId();
        // The package is expected at <source dir>/<appId>.mgcpkg; for appId "demo", that is
        // demo.mgcpkg in that app's source dir.
        File packageFile = new File(StorageUtil.getMiniAppSourceDir(context, appId), appId + ".mgcpkg");
        Intent intent = new Intent(context, LetoAppActivity.class);
        intent.putExtra(LetoAppActivity.KEY_INTENT_APPID, appId);
        intent.putExtra(LetoAppActivity.KEY_INTENT_TITLE, gameModel.getName());
        intent.putExtra(LetoAppActivity.KEY_INTENT_ICON_URL, gameModel.getIcon());
        // An empty path, rather than a missing extra, signals that no downloaded package was
        // found.
        intent.putExtra(LetoAppActivity.KEY_INTENT_FILE_PATH, packageFile.isFile() ? packageFile.getAbsolutePath() : "");
        intent.putExtra(LetoAppActivity.KEY_INTENT_SRC_APP_ID, srcAppId);
        intent.putExtra(LetoAppActivity.KEY_INTENT_GAME_MODEL, gameModel);
        // Launch time in epoch milliseconds, sent as a string.
        intent.putExtra(LetoAppActivity.KEY_INTENT_START_TIME, String.valueOf(System.currentTimeMillis()));
        // Needed because the context may not be an activity, and starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static IImageLoader getImageLoader() {
        return sImageLoader;
    }

    public static boolean isPrimaryPlayerSupported() {
        return true;
    }

    /**
     * Both player factories ignore configs and build a new AndroidMediaPlayer on each call.
     */
    public static ILetoMediaPlayer createPrimaryPlayer(JSONObject configs) {
        return new AndroidMediaPlayer();
    }

    public static boolean isSecondaryPlayerSupported() {
        return false;
    }

    public static ILetoMediaPlayer createSecondaryPlayer(JSONObject configs) {
        return new AndroidMediaPlayer();
    }

    private static class GlideImageLoader implements IImageLoader {
        @Override
        public void displayImage(Context context, String imageUrl, ImageView imageView) {
            GlideUtil.load(context, imageUrl, imageView);
        }

        @Override
        public void displayImage(Context context, String imageUrl, ImageView imageView, int width, int height) {
            GlideUtil.load(context, imageUrl, imageView);
        }

        @Override
        public void displayImage(Context context, String imageUrl, IImageLoadListener listener) {
            // onStart always comes first, followed by exactly one onComplete with either the
            // downloaded file or null on any failure. The get() call blocks this thread until the
            // download ends.
            listener.onStart();
            try {
                listener.onComplete(Glide.with(context).load(imageUrl).downloadOnly(-1, -1).get());
            } catch (Exception e) {
                listener.onComplete(null);
            }
        }

        @Override
        public Bitmap getBitmap(Context context, String imageUrl) {
            try {
                // Blocks the calling thread until the bitmap is ready; any failure returns null
                // instead of throwing.
                return Glide.with(context).load(imageUrl).asBitmap().into(-1, -1).get();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
