// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.type.PauseResumeControlMediaType.
package com.ss.bytertc.engine.type;

public enum PauseResumeControlMediaType {
    AUDIO, VIDEO, AUDIO_AND_VIDEO
}
