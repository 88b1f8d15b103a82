// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.AudioChannel.
package com.ss.bytertc.engine.data;

public enum AudioChannel {
    AUDIO_CHANNEL_AUTO(-1), AUDIO_CHANNEL_MONO(1), AUDIO_CHANNEL_STEREO(2);

    private final int value;

    AudioChannel(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static AudioChannel fromId(int id) {
        for (AudioChannel v : values()) {
            if (v.value == id) return v;
        }
        return AUDIO_CHANNEL_AUTO;
    }
}
