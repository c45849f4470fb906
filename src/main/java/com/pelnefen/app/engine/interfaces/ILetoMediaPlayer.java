/*
 * Defines the player contract the live player drives: playback control (start, pause, stop, reset,
 * release), output settings (surface, screen-on, stream type, volume), a data source set by path
 * and then prepared, and seven nested listener interfaces registered through the matching setOn
 * methods. Each listener callback receives the player that raised the event, so one listener
 * object can serve several players. Two of the callbacks, onError and onInfo, return a boolean to
 * the player, and isMuted and isPlaying let callers query state without tracking it themselves.
 */
package com.pelnefen.app.engine.interfaces;

import android.view.Surface;

import java.io.IOException;

/**
 * A media player as the live player drives it; LetoApp hands out the implementation.
 */
public interface ILetoMediaPlayer {
    boolean isPlaying();

    long getCurrentPosition();

    void setSurface(Surface surface);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setAudioStreamType(int streamType);

    void setVolume(float leftVolume, float rightVolume);

    boolean isMuted();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    /**
     * Declared to throw IOException for the given path, so every caller must catch or pass it on
     * before preparing.
     */
    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnPreparedListener {
        void onPrepared(ILetoMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(ILetoMediaPlayer player, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(ILetoMediaPlayer player, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(ILetoMediaPlayer player);
    }

    interface OnInfoListener {
        boolean onInfo(ILetoMediaPlayer player, int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ILetoMediaPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ILetoMediaPlayer player, int width, int height, int sarNum, int sarDen);
    }
}
