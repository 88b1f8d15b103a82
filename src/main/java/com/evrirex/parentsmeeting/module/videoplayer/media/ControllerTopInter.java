package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * The top bar of a media controller (title, back).
 */
public interface ControllerTopInter {
    void onShow();

    void onHide();

    void setFileName(String fileName);

    void setAutoOrientation(boolean autoOrientation);
}
