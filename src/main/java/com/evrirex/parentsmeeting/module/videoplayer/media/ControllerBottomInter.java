package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * The bottom bar of a media controller (play button, progress, speed, next).
 */
public interface ControllerBottomInter {
    void onShow();

    void onHide();

    void updatePausePlay(boolean isPlaying);

    void setProgress(long duration, long position);

    void setAutoOrientation(boolean autoOrientation);

    void setPlayNextVisable(boolean visible);

    void setSetSpeedVisable(boolean visible);

    void setVideoStatus(int what, int status, String value);
}
