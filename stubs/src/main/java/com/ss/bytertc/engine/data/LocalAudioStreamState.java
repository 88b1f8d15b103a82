// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.LocalAudioStreamState.
package com.ss.bytertc.engine.data;

public enum LocalAudioStreamState {
    LOCAL_AUDIO_STREAM_STATE_STOPPED(0), LOCAL_AUDIO_STREAM_STATE_RECORDING(1), LOCAL_AUDIO_STREAM_STATE_ENCODING(2), LOCAL_AUDIO_STREAM_STATE_FAILED(3);

    private final int value;

    LocalAudioStreamState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
