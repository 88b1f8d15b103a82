package com.evrirex.parentsmeeting.module.play.ui.widget;

/**
 * 监听 视频 playPosition duration
 */
public interface OnVideoChange {

    /**
     * Reports the current play position together with the total duration.
     */
    void onChange(int playPosition, int duration);
}
