/*
 * Wraps one shared MediaPlayer with audio-focus handling for one-shot playback from a path, URL or
 * asset. A play call sets the source, prepares synchronously, then asks for focus. On a grant it
 * starts playback and reports onStart. On completion or permanent focus loss, stopMediaPlayer
 * stops playback, abandons focus and resets the player to idle so the next source can be set.
 * Errors and refused focus reach the callback's onError.
 */
package com.elbevio.ubiqask.modules.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class MediaPlayerManager {

    private static MediaPlayerManager instance;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;
    /**
     * True only between a granted start and stopMediaPlayer; it gates both abandoning focus and a
     * repeated start.
     */
    private boolean isPlaying = false;
    private final Handler handler = new Handler(Looper.getMainLooper()); // 主线程Handler
    private Context context;

    public interface MediaPlayerCallback {
        void onStart();
        void onFinish();
        void onError(String message);
    }

    /**
     * 获取单例实例
     *
     * @param context 上下文
     * @return MediaPlayerManager 实例
     */
    public static MediaPlayerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton does not hold on to
                    // an Activity.
                    instance = new MediaPlayerManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 私有构造函数，初始化 MediaPlayerManager
     *
     * @param context 上下文
     */
    private MediaPlayerManager(Context context) {
        this.context = context;
        initMediaPlayer();
    }

    /**
     * 初始化MediaPlayer和AudioManager
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        configureAudioFocus();
    }

    /**
     * 配置音频焦点请求
     */
    private void configureAudioFocus() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(focusChange -> {
                    // Only permanent loss stops playback; transient loss and ducking leave it
                    // playing.
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        stopMediaPlayer();
                    }
                })
                .build();
    }

    /**
     * 播放指定路径或 URL 的音频文件
     *
     * @param dataSource 音频文件的路径或 URL
     * @param callback 播放回调
     */
    public void play(String dataSource, MediaPlayerCallback callback) {
        try {
            // setDataSource needs the idle state, so calling play while a track is playing throws
            // IllegalStateException, which is caught and sent to onError.
            mediaPlayer.setDataSource(dataSource);
            // prepare blocks the calling thread until the source is ready, which for a URL
            // includes network access.
            mediaPlayer.prepare();
            startMediaPlayer(callback);
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    /**
     * 播放 assets 目录中的音频文件
     *
     * @param assetFileName 要播放的 assets 文件名
     * @param callback 播放回调
     */
    public void playFromAssets(String assetFileName, MediaPlayerCallback callback) {
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(assetFileName);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // MediaPlayer does not need the descriptor after setDataSource returns, so it is
                // closed right away, even if that call throws.
                afd.close();
            }
            mediaPlayer.prepare();
            startMediaPlayer(callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    /**
     * 启动播放器并处理焦点逻辑
     *
     * @param callback 播放回调
     */
    private void startMediaPlayer(MediaPlayerCallback callback) {
        if (!isPlaying) {
            int result = audioManager.requestAudioFocus(audioFocusRequest);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mediaPlayer.start();
                // The listener captures this call's callback and replaces any listener set by an
                // earlier play.
                mediaPlayer.setOnCompletionListener(mp -> {
                    stopMediaPlayer();
                    if (callback != null) {
                        callback.onFinish();
                    }
                });
                isPlaying = true;
                if (callback != null) {
                    callback.onStart();
                }
            } else {
                // Reset returns the prepared player to idle so a later play can set a new source;
                // any result other than granted, delayed included, lands here.
                mediaPlayer.reset();
                if (callback != null) {
                    callback.onError("Failed to gain audio focus");
                }
            }
        }
    }

    /**
     * 停止播放并释放音频焦点，重置 MediaPlayer
     */
    public void stopMediaPlayer() {
        if (isPlaying) {
            mediaPlayer.stop();
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
            isPlaying = false;
        }
        // Reset runs even when nothing is playing, clearing a source left by a failed or refused
        // play.
        mediaPlayer.reset();
    }

    /**
     * 释放 MediaPlayer 资源
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // A second release does nothing because of the null check.
            mediaPlayer = null;
        }
    }
}
