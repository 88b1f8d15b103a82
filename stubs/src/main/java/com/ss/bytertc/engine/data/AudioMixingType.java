// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.AudioMixingType.
package com.ss.bytertc.engine.data;

public enum AudioMixingType {
    AUDIO_MIXING_TYPE_PLAYOUT, AUDIO_MIXING_TYPE_PUBLISH, AUDIO_MIXING_TYPE_PLAYOUT_AND_PUBLISH
}
