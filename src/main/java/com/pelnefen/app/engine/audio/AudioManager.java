package com.pelnefen.app.engine.audio;

/**
 * The mini-program's audio; its music player plays nothing until a music API starts it.
 */
public class AudioManager {
    private MusicPlayer mMusicPlayer = new MusicPlayer();

    public MusicPlayer getMusicPlayer() {
        return mMusicPlayer;
    }

    public static class MusicPlayer {
        private PlayerState mState;

        public MusicPlayer() {
            mState = new PlayerState();
            // 2: no music playing
            mState.status = 2;
            mState.dataUrl = "";
        }

        public PlayerState getPlayerState() {
            return mState;
        }
    }
}
