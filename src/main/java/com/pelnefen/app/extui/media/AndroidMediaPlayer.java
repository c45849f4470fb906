/*
 * Adapts Android's MediaPlayer to the engine's ILetoMediaPlayer interface. Playback calls pass
 * straight through to one MediaPlayer created with the object, so its state rules apply unchanged:
 * setDataSource and prepareAsync come before start, and nothing works after release. Each listener
 * setter wraps the engine listener in a MediaPlayer listener that reports this adapter, not the
 * inner player, as the source.
 */
package com.pelnefen.app.extui.media;

import android.media.MediaPlayer;
import android.view.Surface;

import com.pelnefen.app.engine.interfaces.ILetoMediaPlayer;

import java.io.IOException;

/**
 * The live player's media player, played by Android's MediaPlayer.
 */
public class AndroidMediaPlayer implements ILetoMediaPlayer {
    /**
     * Created with the object and never replaced, so once release is called a new adapter is
     * needed.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    /**
     * MediaPlayer cannot report its volume, so mute is tracked here from the last setVolume call.
     */
    private boolean mMuted;

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        // MediaPlayer gives milliseconds as an int; the value is widened to long.
        return mPlayer.getCurrentPosition();
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Counts as muted only when both channels are exactly 0; setVolume(0, 0.5f) is not muted.
        mMuted = leftVolume == 0 && rightVolume == 0;
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public boolean isMuted() {
        return mMuted;
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        // Throws IOException for a source that cannot be opened; MediaPlayer throws
        // IllegalStateException if this is called outside the idle state.
        mPlayer.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        // Returns at once, and the prepared listener fires later; start is only valid after that
        // callback.
        mPlayer.prepareAsync();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(AndroidMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The listener's return value goes back to MediaPlayer, and false makes it also
                // call the completion listener.
                return listener.onError(AndroidMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(AndroidMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(AndroidMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The return value tells MediaPlayer whether the info event was handled.
                return listener.onInfo(AndroidMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(AndroidMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // MediaPlayer reports only width and height, so the two further arguments are
                // always 1 and 1.
                listener.onVideoSizeChanged(AndroidMediaPlayer.this, width, height, 1, 1);
            }
        });
    }
}
