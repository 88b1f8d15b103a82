package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * What the playback controllers (bottom bars, media controllers) may ask of the screen or view that
 * plays the video.
 */
public interface BackMediaPlayerControl {
    void start();

    void pause();

    void stop();

    void seekTo(long pos);

    boolean isPlaying();

    /** True once the player has opened the video. */
    boolean isPlayInitialized();

    long getDuration();

    long getCurrentPosition();

    /** 0..100 */
    int getBufferPercentage();

    void setSpeed(float speed);

    float getSpeed();

    /** Switches between portrait and landscape. */
    void changeLOrP();

    boolean isLandSpace();

    void toggleVideoMode(int mode);

    /** Zooms the picture by the factor and returns the resulting scale. */
    float scale(float scale);

    int getVideoHeight();

    void next();

    void onShare();

    void removeLoadingView();

    void release();

    void setVideoStatus(int flag, int type, String value);

    int onVideoStatusChange(int flag, int type);

    void startPlayVideo();
}
