/*
 * Plays voice messages through one shared MediaPlayer. play stops and releases any previous player
 * before making a new one, so only one clip sounds at a time, and stopMedia frees the player, for
 * example before recording.
 */
package com.quaviro.funsclub.utils;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音消息播放
 */
public class MediaUtil {

    private static MediaUtil instance;

    private MediaPlayer player;

    private MediaUtil() {
    }

    /**
     * synchronized so that two threads calling it first at the same time still get one instance.
     */
    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    /**
     * 停止正在播放的语音，开始播放inputStream
     */
    public void play(FileInputStream inputStream) {
        stopMedia();
        try {
            player = new MediaPlayer();
            // Only the file descriptor is used; the caller owns the stream and closes it, play
            // never does.
            player.setDataSource(inputStream.getFD());
            // prepare is synchronous and blocks until the data is ready.
            player.prepare();
            player.start();
        } catch (IOException e) {
            stopMedia();
        }
    }

    /**
     * 停止播放（录音前调用）
     */
    public void stopMedia() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            // Clearing the field makes a second stopMedia call do nothing.
            player = null;
        }
    }
}
