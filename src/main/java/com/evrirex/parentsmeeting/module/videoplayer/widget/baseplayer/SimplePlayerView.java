/*
 * Player view without controls: no controller file, no next-item or back handling, and no lock
 * tips. Everything else comes from UIHandlerVideoView.
 */
package com.evrirex.parentsmeeting.module.videoplayer.widget.baseplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不带播放控制的player
 */
public class SimplePlayerView extends UIHandlerVideoView {
    public SimplePlayerView(Context context) {
        super(context);
    }

    public SimplePlayerView(Context context, IPlayerCoverView playerCoverView) {
        super(context, playerCoverView);
    }

    public SimplePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setControllerFileName() {

    }

    @Override
    protected long getStartPosition() {
        return 0;
    }

    @Override
    public void next() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void showLockTips(boolean show) {

    }
}
