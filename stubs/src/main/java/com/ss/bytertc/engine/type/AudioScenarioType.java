// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.type.AudioScenarioType.
package com.ss.bytertc.engine.type;

public enum AudioScenarioType {
    AUDIO_SCENARIO_MUSIC, AUDIO_SCENARIO_HIGHQUALITY_COMMUNICATION, AUDIO_SCENARIO_COMMUNICATION, AUDIO_SCENARIO_MEDIA, AUDIO_SCENARIO_GAME_STREAMING, AUDIO_SCENARIO_HIGHQUALITY_CHAT
}
