/*
 * Contract for an overlay drawn over a player. The player reports buffering, open start, success,
 * failure, completion and network changes through these calls. It passes a ClickListener so a tap
 * on the overlay runs the player's chosen action, such as replaying after a failed open.
 */
package com.evrirex.parentsmeeting.module.videoplayer.widget.baseplayer;

import android.view.View;

/**
 * Video的封面View，UI主要控制player的播放和交互
 */
public interface IPlayerCoverView {
    /**
     * Values passed to uiBuffering when buffering starts and ends.
     */
    int VIDEO_PLAYER_BUFFER_START = 0;
    int VIDEO_PLAYER_BUFFER_END = 1;

    int TIPS_GONE = 1;
    int TIPS_VISIBLE = 2;

    int VIDEO_PLAYER_NET_MIDDLE = 0x80000000;
    int VIDEO_PLAYER_NET_START = 0x40000000;
    /** 没网 */
    int VIDEO_PLAYER_NET_NO_NET = 0;
    /** 移动网络 */
    int VIDEO_PLAYER_NET_MOBILE = 1;
    /** wifi */
    int VIDEO_PLAYER_NET_WIFI = 2;

    void uiBuffering(int type);

    void uiOpenSuccess();

    void uiOpenStart();

    void netChange(int netType, ClickListener listener);

    void uiPlayComplete(ClickListener listener);

    void uiOpenFailed(ClickListener listener);

    void needBuy(ClickListener listener);

    View getView();

    void release();

    interface ClickListener {
        void click(View view);
    }

    void setTips(int type, String content);

    void showLockTips();
}
