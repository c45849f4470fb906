/*
 * Plays a stream in a SurfaceView that sits inside a centered FrameLayout, using an
 * ILetoMediaPlayer from whichever LetoApp factory reports support, primary first. setFilePath sets
 * the source and prepares asynchronously. onPrepared then starts playback if autoplay is on or
 * play() was already called, unless suspend() is in effect. Video size reports drive updateLayout,
 * which sizes the container by the objectFit mode against either the window's decor view or a size
 * the caller gives. Player info and size events go to an optional LiveEventListener as numeric
 * codes with text, and detaching from the window releases the player.
 */
package com.pelnefen.app.extui.media.liveplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelnefen.app.LetoApp;
import com.pelnefen.app.engine.interfaces.ILetoMediaPlayer;
import com.pelnefen.app.engine.utils.ErrorReporter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayer extends RelativeLayout {
    public static final String TAG = "LivePlayer";
    private FrameLayout container;
    /**
     * -1 sizes the layout against viewWidth/viewHeight; any other value uses the activity's decor
     * view size.
     */
    private int layoutMode = -1;

    private SurfaceView surfaceView;
    ILetoMediaPlayer player;
    /**
     * 0 is "contain" and 1 is "fillCrop"; only setObjectFit changes it.
     */
    private int objectFit = 0;

    private int videoWidth = 0;
    private int videoHeight = 0;
    private boolean autoPlay;
    /**
     * Set by onPrepared and cleared when a new source is set or playback is stopped; play() starts
     * the player only while this is true.
     */
    private boolean prepared = false;
    private int viewWidth = 0;
    private int viewHeight = 0;

    private PlayerListener playerListener;
    // Message 1 re-arms itself every 250 ms while playback is running
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (eventListener != null) {
                        try {
                            if (player.isPlaying()) {
                                player.getCurrentPosition();
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Re-sent whether or not a listener exists or the player is playing, so the
                    // loop runs until removeMessages(1) or removeCallbacksAndMessages(null) clears
                    // it.
                    sendEmptyMessageDelayed(1, 250);
                    break;
            }
        }
    };
    /**
     * wasPlaying is captured by suspend() for resume(); paused stops onPrepared from auto-starting
     * while suspended.
     */
    private boolean wasPlaying = false;
    private boolean paused = false;

    public LivePlayer(Context context) {
        super(context);
        setup(context);
    }

    /**
     * Builds a surface only when none exists; after stopPlayback drops the surface, play() comes
     * back here to rebuild it.
     */
    private void createSurfaceView() {
        if (surfaceView == null) {
            surfaceView = new SurfaceView(getContext());
            surfaceView.setKeepScreenOn(true);
            // The surface fills the container, so the container's layout params alone set the
            // visible video size.
            container.addView(surfaceView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    // Each new surface is handed to the player, so player must already be assigned
                    // when the holder reports creation.
                    player.setSurface(surfaceHolder.getSurface());

                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int formatChanges, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                }
            });
        }
    }

    /**
     * container must exist before createSurfaceView, which adds the surface to it; the player is
     * assigned afterwards, before the surface can be created on screen.
     */
    private void setup(Context context) {
        setGravity(Gravity.CENTER);
        container = new FrameLayout(context);
        createSurfaceView();
        JSONObject configs = new JSONObject();
        try {
            // A JSONException here is swallowed and the factory gets whichever keys were set.
            configs.put("opensles", 1);
        } catch (JSONException e) {
        }
        if (LetoApp.isPrimaryPlayerSupported()) {
            player = LetoApp.createPrimaryPlayer(configs);
        } else if (LetoApp.isSecondaryPlayerSupported()) {
            player = LetoApp.createSecondaryPlayer(configs);
        }

        player.setScreenOnWhilePlaying(true);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Inside this class LayoutParams is RelativeLayout.LayoutParams, which is what
        // updateLayout later casts the container's params to.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, layoutParams);
        playerListener = new PlayerListener() {
            @Override
            public void onPrepared(ILetoMediaPlayer iMediaPlayer) {
                super.onPrepared(iMediaPlayer);
            }
        };
        // One listener object takes every player callback, so all state changes run through
        // PlayerListener.
        player.setOnPreparedListener(playerListener);
        player.setOnErrorListener(playerListener);
        player.setOnBufferingUpdateListener(playerListener);
        player.setOnCompletionListener(playerListener);
        player.setOnInfoListener(playerListener);
        player.setOnSeekCompleteListener(playerListener);
        player.setOnVideoSizeChangedListener(playerListener);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    public boolean isMuted() {
        return player.isMuted();
    }

    /**
     * Returns early until both video dimensions and both target dimensions are non-zero. For
     * contain with a 1920x1080 video in a 1080x1920 target, 1080*1080 is not greater than
     * 1920*1920, so the width matches the parent and the height is 1080*1080/1920 = 607,
     * truncated.
     */
    private void updateLayout(int layoutMode) {
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        int videoLayoutWidth;
        int videoLayoutHeight;

        if (layoutMode != -1) {
            // Needs the view's context to be an Activity, or this cast throws ClassCastException.
            videoLayoutWidth = ((Activity) getContext()).getWindow().getDecorView().getWidth();
            videoLayoutHeight = ((Activity) getContext()).getWindow().getDecorView().getHeight();
        } else {
            videoLayoutWidth = viewWidth;
            videoLayoutHeight = viewHeight;
        }

        if (videoLayoutWidth == 0 || videoLayoutHeight == 0) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        lp.addRule(CENTER_IN_PARENT);

        switch (objectFit) {
            case 0: {
                // Cross-multiplication compares aspect ratios without division: a taller video is
                // fitted to the full height, a wider one to the full width.
                if (videoHeight * videoLayoutWidth > videoWidth * videoLayoutHeight) {
                    lp.width = videoWidth * videoLayoutHeight / videoHeight;
                    lp.height = LayoutParams.MATCH_PARENT;
                } else {
                    lp.width = LayoutParams.MATCH_PARENT;
                    lp.height = videoHeight * videoLayoutWidth / videoWidth;
                }
            }
            break;
            case 1: {
                lp.width = LayoutParams.MATCH_PARENT;
                lp.height = LayoutParams.MATCH_PARENT;
            }
            break;
        }
        // An objectFit outside 0 and 1 leaves the size as it was but still applies the centering
        // rule.
        container.setLayoutParams(lp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing here means any later call on this view would reach a null player.
        release();
    }

    /**
     * Records whether it was playing, then sets paused so a prepare that completes meanwhile does
     * not start playback.
     */
    public void suspend() {
        wasPlaying = player.isPlaying();
        if (player.isPlaying()) {
            player.pause();
        }
        paused = true;
    }

    /**
     * Restarts only if playback was running at the last suspend; wasPlaying is not cleared, so a
     * second resume starts again.
     */
    public void resume() {
        paused = false;
        if (wasPlaying) {
            player.start();
        }
    }

    public void setLiveEventListener(LiveEventListener listener) {
        eventListener = listener;
    }

    /**
     * Only stores the size; it takes effect at the next updateLayout with layoutMode -1.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * The null check makes repeated calls do nothing; the polling messages are removed before the
     * player goes away.
     */
    public void release() {
        if (player != null) {
            handler.removeCallbacksAndMessages(null);
            player.pause();
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Empty paths and the current path are ignored; switching from an earlier path stops and
     * resets the player before the new source is set.
     */
    public void setFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            if (!TextUtils.equals(this.filePath, filePath)) {
                if (!TextUtils.isEmpty(this.filePath)) {
                    player.stop();
                    player.reset();
                }
                this.filePath = filePath;
                player.setDataSource(filePath);
                player.prepareAsync();
                prepared = false;
                ErrorReporter.d(TAG, "setFilePath=" + filePath);
            }
        } catch (IOException e) {
            // Clearing the path on failure lets the same path be retried, instead of being skipped
            // as unchanged.
            this.filePath = null;
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Unrecognized values keep the previous mode but still re-run the layout.
     */
    public void setObjectFit(String objectFit) {
        switch (objectFit) {
            case "contain":
                this.objectFit = 0;
                break;
            case "fillCrop":
                this.objectFit = 1;
                break;
        }
        updateLayout(layoutMode);
    }

    class PlayerListener
            implements ILetoMediaPlayer.OnBufferingUpdateListener,
            ILetoMediaPlayer.OnCompletionListener,
            ILetoMediaPlayer.OnErrorListener,
            ILetoMediaPlayer.OnInfoListener,
            ILetoMediaPlayer.OnPreparedListener,
            ILetoMediaPlayer.OnSeekCompleteListener,
            ILetoMediaPlayer.OnVideoSizeChangedListener {
        @Override
        public void onBufferingUpdate(ILetoMediaPlayer iMediaPlayer, int percent) {

        }

        @Override
        public void onPrepared(ILetoMediaPlayer iMediaPlayer) {
            ErrorReporter.d(TAG, "onPrepared, autoPlay is " + autoPlay);
            prepared = true;
            // Covers both autoplay and a play() made before preparation finished.
            if ((autoPlay || playRequested) && !paused) {
                play();
            }
        }

        @Override
        public void onCompletion(ILetoMediaPlayer iMediaPlayer) {
            ErrorReporter.d(TAG, "onCompletion");
            if (eventListener != null) {
            }
        }

        @Override
        public boolean onError(ILetoMediaPlayer iMediaPlayer, int what, int extra) {
            ErrorReporter.d(TAG, "onError=" + what + ";" + extra);
            if (eventListener != null) {

            }
            // Always reports the error as handled.
            return true;
        }

        @Override
        public boolean onInfo(ILetoMediaPlayer iMediaPlayer, int what, int extra) {
            ErrorReporter.d(TAG, "onInfo=" + what + ";" + extra);
            // Maps selected player info codes to listener event codes with a message; 701 and 702
            // produce no event.
            switch (what) {
                case 3: {
                    if (eventListener != null) {
                        eventListener.onLivePlayerEvent(2003, "分辨率改变");
                    }
                }
                break;
                case 701: {
                    if (eventListener != null) {

                    }
                }
                break;
                case 702: {
                    if (eventListener != null) {

                    }
                }
                break;
                case 10004: {
                    if (eventListener != null) {
                        eventListener.onLivePlayerEvent(2004, "视频播放开始");
                    }
                }
                break;
                case 10005: {
                    if (eventListener != null) {
                        eventListener.onLivePlayerEvent(2008, "启动硬解");
                        eventListener.onLivePlayerEvent(2001, "已连接服务器");
                    }

                }
                break;
                case 10007: {
                    if (eventListener != null) {
                        eventListener.onLivePlayerEvent(2007, "视频缓冲中...");
                    }
                }
                break;
            }
            // Returns false for every info code.
            return false;
        }

        @Override
        public void onSeekComplete(ILetoMediaPlayer iMediaPlayer) {
            ErrorReporter.d(TAG, "onSeekComplete");
        }

        @Override
        public void onVideoSizeChanged(ILetoMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
            ErrorReporter.d(TAG, "onVideoSizeChanged");
            videoWidth = width;
            videoHeight = height;
            // Re-fits the container to the new dimensions using the current layout mode.
            updateLayout(layoutMode);
            if (eventListener != null) {
                eventListener.onLivePlayerEvent(2009, "分辨率改变");
            }
        }
    }

    /**
     * Returns false only when no path is set; otherwise it records the request, and if not yet
     * prepared it leaves the start to onPrepared.
     */
    public boolean play() {
        if (!TextUtils.isEmpty(filePath)) {
            playRequested = true;
            if (prepared) {
                player.start();
                ErrorReporter.d(TAG, "start");
                handler.sendEmptyMessage(1);
                if (eventListener != null) {

                }
            } else {
                // Taken after stopPlayback removed the surface: the surface is rebuilt, and the
                // path is cleared so setFilePath does not skip it as unchanged and prepares it
                // again.
                if (surfaceView == null) {
                    createSurfaceView();
                    String path = filePath;
                    filePath = null;
                    setFilePath(path);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing unless play was requested, yet always returns true; clearing playRequested
     * stops a later onPrepared from starting unless autoplay is set.
     */
    public boolean pausePlayback() {
        if (playRequested) {
            if (eventListener != null) {

            }
            handler.removeMessages(1);

            player.pause();
            ErrorReporter.d(TAG, "pause");
            playRequested = false;
        }
        return true;
    }

    /**
     * After stop and reset the player needs a new source, and dropping the surface sends the next
     * play() down its rebuild path; prepared is cleared even if play was never requested.
     */
    public boolean stopPlayback() {
        if (playRequested) {
            handler.removeMessages(1);
            player.stop();
            player.reset();
            if (surfaceView != null) {
                container.removeView(surfaceView);
                surfaceView = null;
            }
            playRequested = false;
        }
        prepared = false;
        return true;
    }

    private String filePath;
    private boolean playRequested;

    /**
     * Starts playback right away only when autoplay switches from off to on while a path is set.
     */
    public void setAutoplay(boolean autoplay) {
        if (!this.autoPlay && autoplay && !TextUtils.isEmpty(filePath)) {
            play();
        }
        this.autoPlay = autoplay;
    }

    public void setLayoutMode(final int mode) {
        layoutMode = mode;

        // The layout update is posted rather than run directly, so it happens on the UI thread
        // after the pending layout pass, when the decor view has a size.
        post(new Runnable() {

            @Override
            public void run() {
                updateLayout(mode);
            }

        });

    }

    /**
     * Receives the numeric event codes and messages produced in PlayerListener.
     */
    public interface LiveEventListener {
        void onLivePlayerEvent(int eventCode, String message);
    }

    LiveEventListener eventListener = null;
}
