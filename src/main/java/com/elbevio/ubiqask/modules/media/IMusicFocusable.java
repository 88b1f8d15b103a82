package com.elbevio.ubiqask.modules.media;

/**
 * Callbacks for audio focus changes.
 */
public interface IMusicFocusable {
    /**
     * Signals that audio focus was gained.
     */
    void onGainedAudioFocus();

    /**
     * Signals that audio focus was lost.
     *
     * @param canDuck
     *            If true, audio can continue in "ducked" mode (low volume).
     *            Otherwise, all audio must stop.
     */
    void onLostAudioFocus(boolean canDuck);


}
