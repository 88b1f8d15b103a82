/*
 * Declares basic player control: start, pause and stop, speed and volume, seeking, position and
 * duration queries, state checks, the native player handle and teardown.
 */
package com.evrirex.parentsmeeting.module.videoplayer.ps;

public interface IIJKMediaPlayer{

    void startPlay();

    void pausePlay();

    void stopPlay();

    void setSpeed(float speedAmple);

    void setVolume(float leftVolume, float rightVolume);

    void setVolume(float volume);

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    boolean isPause();

    boolean isInit();

    long getNativeMediaPlayer();

    void destroyPlayer();
}
