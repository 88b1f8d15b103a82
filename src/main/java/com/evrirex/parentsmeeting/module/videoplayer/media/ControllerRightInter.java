package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * The side bar of a media controller, shown and hidden with the rest.
 */
public interface ControllerRightInter {
    void onShow();

    void onHide();
}
