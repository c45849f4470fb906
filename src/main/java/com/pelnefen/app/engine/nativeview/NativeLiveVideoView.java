/*
 * Hosts a LivePlayer that fills the view, driven by JSON commands and configuration. create reads
 * the player id and an initial LiveConfig; updateFromJson and handleCommand later change settings,
 * playback and full-screen mode. fullScreenState is -1 for normal, 1 for portrait full screen and
 * 2 for landscape, matching Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE. Portrait
 * full screen swaps the parent's layout params directly. Landscape asks the Activity to rotate,
 * and onConfigurationChanged then updates the state and layout; every change is reported to the
 * LiveViewListener with the player id.
 */
package com.pelnefen.app.engine.nativeview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelnefen.app.engine.interfaces.FullScreenable;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.extui.media.liveplayer.LivePlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeLiveVideoView extends RelativeLayout implements LiveViewHandler {
    public static final String TAG = NativeLiveVideoView.class.getName();

    public interface LiveViewListener {
        public void onFullScreenChanged(int livePlayerId, boolean fullScreen, int direction);

        void onLivePlayerEvent(int livePlayerId, int code, String errMsg);
    }

    private int livePlayerId;
    private LivePlayer player;
    /**
     * Cached full-screen params, built once by getFullScreenLayoutParams and reused on later
     * switches.
     */
    private ViewGroup.LayoutParams fullScreenLayoutParams = null;

    /**
     * Normal-size params set by setLayoutSize; restoring normal mode puts them back on the parent.
     */
    private ViewGroup.LayoutParams originalLayoutParams;
    private int fullScreenState = -1;
    private LiveViewListener listener;
    private LiveConfig config;

    public NativeLiveVideoView(Context context, LiveViewListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.BLACK);

        this.player = new LivePlayer(context);
        // -1, -1 is MATCH_PARENT for both dimensions, so the player covers this view.
        this.addView(player, new RelativeLayout.LayoutParams(-1, -1));

        player.setLiveEventListener(new LivePlayer.LiveEventListener() {
            @Override
            public void onLivePlayerEvent(int code, String errMsg) {
                // Player events are forwarded with livePlayerId added, so a listener can serve
                // several players.
                listener.onLivePlayerEvent(livePlayerId, code, errMsg);
            }
        });

    }

    @Override
    public void onHide() {
        player.suspend();
    }

    @Override
    public void onShow() {
        player.resume();
    }

    public void release() {

    }

    public LiveConfig getConfig() {
        return config;
    }

    @Override
    public boolean handleBackPressed() {
        // Back leaves full screen in either mode and consumes the press; otherwise the caller
        // handles it.
        if (fullScreenState != -1) {
            exitFullScreen();

            return true;
        }

        return false;
    }

    public boolean isFullScreen() {
        return fullScreenState != -1;
    }

    public void setConfig(LiveConfig config) {
        this.config = config;

        player.setAutoplay(config.autoPlay);
        player.setObjectFit(config.objectFit);

        // The source is only replaced when the config carries a non-empty path, so an update
        // without one keeps the current stream.
        if (!TextUtils.isEmpty(config.filePath)) {
            player.setFilePath(config.filePath);
        }
    }

    public int getLivePlayerId() {
        return livePlayerId;
    }

    public void setLivePlayerId(int livePlayerId) {
        this.livePlayerId = livePlayerId;
    }

    public boolean updateFromJson(JSONObject json) {
        Log.d("LivePlayer", "live player update: " + json.toString());
        // Passes the current config as the base, whereas create passes null.
        LiveConfig config = LiveConfig.fromJson(json, this.config);
        setConfig(config);

        return true;
    }

    public void setLayoutSize(ViewGroup.LayoutParams lp) {
        player.setViewSize(lp.width, lp.height);

        originalLayoutParams = lp;
    }

    /**
     * Always returns true; failures such as a missing "type" are reported, and unknown types are
     * ignored.
     */
    public boolean handleCommand(JSONObject command) {
        ErrorReporter.error(TAG, "update=" + command);

        try {
            String type = command.getString("type");
            switch (type) {
                case "play":
                case "resume":
                    player.play();
                    break;
                case "stop":
                    player.stopPlayback();
                    break;

                case "mute":
                    // Toggles the volume between full and silent based on the player's current
                    // muted state.
                    if (player.isMuted()) {
                        player.setVolume(1.0f, 1.0f);
                    } else {
                        player.setVolume(0.0f, 0.0f);
                    }

                    break;

                case "pause":
                    player.pausePlayback();
                    break;

                case "requestFullScreen":
                    JSONArray dataArray = command.optJSONArray("data");
                    // Direction comes from the first element of "data", defaulting to 0; 0 means
                    // portrait full screen, 90 or -90 landscape, and other values do nothing.
                    int direction = 0;
                    if (dataArray != null && dataArray.length() != 0) {
                        direction = dataArray.optInt(0, 0);
                    }
                    switch (direction) {
                        case 0:
                            requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                            break;
                        case -90:
                        case 90:
                            requestOrientation(Configuration.ORIENTATION_LANDSCAPE);
                            break;
                    }

                    break;

                case "exitFullScreen":
                    exitFullScreen();
                    break;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return true;
    }

    private void notifyListener() {
        // Direction is 90 only in landscape (state 2); normal and portrait full screen both report
        // 0.
        listener.onFullScreenChanged(livePlayerId, fullScreenState != -1, fullScreenState == 2 ? 90 : 0);
    }

    public boolean requestOrientation(int orientation) {
        // Because states 1 and 2 equal the orientation constants, a request for the current mode
        // returns at once.
        if (fullScreenState == orientation) {
            return true;
        }

        // Landscape only requests rotation here; the state changes later in
        // onConfigurationChanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Activity act = (Activity) getContext();
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                enterFullScreen();
            }
        }

        return true;
    }

    public boolean exitFullScreen() {
        if (fullScreenState == -1) {
            return true;
        }

        // Landscape is left by rotating back to portrait, which triggers onConfigurationChanged;
        // portrait full screen is restored directly.
        if (fullScreenState == 2) {
            Activity act = (Activity) getContext();
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (fullScreenState == 1) {
                restoreNormalScreen();
            }
        }
        return true;
    }

    private void enterFullScreen() {
        // Only from normal mode: the grandparent's size is used to enlarge the parent, then the
        // player and listener are told.
        if (fullScreenState == -1) {
            if (getContext() instanceof FullScreenable) {
                ((FullScreenable) getContext()).switchFullScreen(true, fullScreenState == 2);
            }
            ((View) getParent()).setLayoutParams(getFullScreenLayoutParams((View) ((View) getParent()).getParent()));
            fullScreenState = 1;
            player.setLayoutMode(fullScreenState);
            notifyListener();
        }
    }

    private void restoreNormalScreen() {
        if (fullScreenState != -1) {
            ((FullScreenable) getContext()).switchFullScreen(false, false);
            ((View) getParent()).setLayoutParams(originalLayoutParams);
            fullScreenState = -1;
            player.setLayoutMode(fullScreenState);

            notifyListener();
        }
    }

    /**
     * The single place where state 2 is set: any landscape configuration counts as full screen,
     * and returning to portrait from landscape resets to normal.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenState = 2;
        } else {
            if (fullScreenState == 2) {
                fullScreenState = -1;
            }
        }

        notifyListener();

        // Layout params go on the parent container, so the parent is resized rather than this
        // view.
        if (fullScreenState != -1) {
            ((View) getParent()).setLayoutParams(getFullScreenLayoutParams((View) ((View) getParent()).getParent()));
            if (getContext() instanceof FullScreenable) {
                ((FullScreenable) getContext()).switchFullScreen(true, fullScreenState == 2);
            }
        } else {
            // 退出全屏
            ((FullScreenable) getContext()).switchFullScreen(false, false);
            ((View) getParent()).setLayoutParams(originalLayoutParams);
        }

        player.setLayoutMode(fullScreenState);
    }

    private ViewGroup.LayoutParams getFullScreenLayoutParams(View parent) {
        if (fullScreenLayoutParams == null) {
            fullScreenLayoutParams = LayoutParamsFactory.create(parent, fullScreenLayoutParams);
        }
        return fullScreenLayoutParams;
    }

    /**
     * Returns null when "livePlayerId" is missing or the config cannot be parsed from the JSON.
     */
    public static NativeLiveVideoView create(Context context, JSONObject data, LiveViewListener listener) {
        NativeLiveVideoView view = new NativeLiveVideoView(context, listener);
        try {
            view.setLivePlayerId(data.getInt("livePlayerId"));
            view.setConfig(LiveConfig.fromJson(data, null));
        } catch (JSONException e) {
            return null;
        }

        Log.d("LivePlayer", "live player init: " + data.toString());
        return view;
    }

}
