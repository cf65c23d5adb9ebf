/*
 * Keeps one process-wide MediaPlayer behind a lazily created singleton. play replaces any earlier
 * player, and stop or release frees it and sets the field back to null, which isPlaying and
 * pauseWithCallback then read as not playing.
 */
package com.naver.labs.watch.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one voice message at a time on the platform MediaPlayer.
 */
public class AudioPlayer {
    private static AudioPlayer instance;
    private MediaPlayer player;

    public interface PlaybackListener {
        void onSuccess();

        void onError(String errorMessage);
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Stops what is playing and starts the file; onSuccess once it plays.
     */
    public void play(Context context, String path, PlaybackListener listener) {
        stop();
        player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            // prepare is synchronous, so a bad path or format throws here and the catch releases
            // the half-built player. A null exception message reaches onError as the text "null".
            player.prepare();
            player.start();
        } catch (Exception e) {
            release();
            listener.onError(String.valueOf(e.getMessage()));
            return;
        }
        listener.onSuccess();
    }

    public void pauseWithCallback(PlaybackListener listener) {
        // A paused player also takes this branch, since isPlaying is false after pause.
        if (player == null || !player.isPlaying()) {
            listener.onError("not playing");
            return;
        }
        player.pause();
        listener.onSuccess();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            release();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
