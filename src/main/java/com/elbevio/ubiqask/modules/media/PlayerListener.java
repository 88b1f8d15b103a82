/*
 * Player-wide callbacks for cumulative playback milliseconds and for the end of playback.
 */
package com.elbevio.ubiqask.modules.media;

public interface PlayerListener {
    void onPlayProgress(long dime);
    void onPlayFinish();
}
