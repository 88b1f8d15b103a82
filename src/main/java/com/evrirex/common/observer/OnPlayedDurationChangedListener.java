package com.evrirex.common.observer;

public interface OnPlayedDurationChangedListener {
    /**
     * 累计播放时长
     */
    void accumulateSecond();

    /**
     * 播放 暂停 失败
     */
    void onStatusChange();
}
