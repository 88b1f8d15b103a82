// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.PlayerError.
package com.ss.bytertc.engine.data;

public enum PlayerError {
    OK(0), FORMAT_NOT_SUPPORT(1), INVALID_PATH(2), INVALID_STATE(3), INVALID_POSITION(4), INVALID_VOLUME(5), INVALID_PITCH(6), INVALID_AUDIO_TRACK_INDEX(7), INVALID_PLAYBACK_SPEED(8), INVALID_EFFECT_ID(9);

    private final int value;

    PlayerError(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
