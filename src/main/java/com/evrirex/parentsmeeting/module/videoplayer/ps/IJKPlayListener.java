/*
 * Declares the callbacks a player sends its owner over one playback: opening, progress, pause,
 * buffering, size changes, errors, completion, closing, and the server address list with current
 * index and total.
 */
package com.evrirex.parentsmeeting.module.videoplayer.ps;

import java.util.List;

public interface IJKPlayListener {

    void onOpenSuccess();

    void onOpenFailed(MediaErrorInfo errorInfo);

    void onOpenStart();

    void onPlaybackComplete();

    void onPaused();

    void onPlaying(long currentPosition,long duration);

    void onPlayError();

    void onBufferStart();

    void onBufferComplete();

    void onVideoSizeChanged(int width, int height);

    void onCloseStart();

    void onCloseComplete();

    void serverList(int cur, int total, List<String> addrs);
}
