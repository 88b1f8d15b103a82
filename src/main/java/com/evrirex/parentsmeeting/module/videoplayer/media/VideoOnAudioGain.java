/*
 * Receives focus results: true on gain, false on loss.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

public interface VideoOnAudioGain {
    void onAudioGain(boolean gain);
}
