/*
 * Plays one audio source at a time through a single MediaPlayer kept in a static field. playSound
 * creates that player on first use or resets it, then sets the source and prepares and starts it
 * synchronously. stop halts playback only while it is running. realese frees the player, so the
 * next playSound builds a new one. Setup failures are printed and swallowed, so callers get no
 * error signal.
 */
package com.bribetix.expansion.api;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 使用MediaPlayer播放铃声的工具
 *
 */
public class MediaPlayerHelper {
    /**
     * Shared by all three methods; it is null before the first playSound and after realese.
     */
    private static MediaPlayer mMediaPlayer;

    public static void playSound(String path) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();

            // 设置发生错误监听
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer also call the completion listener after
                    // this error handler runs.
                    mMediaPlayer.reset();//出错时重置
                    return false;
                }
            });

        } else {
            // reset returns a used player to the idle state that setDataSource requires; without
            // it, a second call would throw IllegalStateException, which is caught below.
            mMediaPlayer.reset();//重置多媒体
        }

        try {
            // The stream type must be set before prepare for it to take effect.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置在媒体流中播放
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                }
            });

            mMediaPlayer.setDataSource(path);
            // prepare blocks the calling thread until the source is ready, which for a network
            // path can take noticeable time.
            mMediaPlayer.prepare(); // 缓冲

            mMediaPlayer.start();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void stop() {
        // When nothing is playing, this method does nothing, so a player that finished on its own
        // keeps its state until the next playSound resets it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
    }

    public static void realese() {
        if (mMediaPlayer != null) {
            // A released player cannot be reused; clearing the field makes the next playSound
            // create a new one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
