// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.AudioFrameCallbackMethod.
package com.ss.bytertc.engine.data;

public enum AudioFrameCallbackMethod {
    AUDIO_FRAME_CALLBACK_RECORD, AUDIO_FRAME_CALLBACK_PLAYBACK, AUDIO_FRAME_CALLBACK_MIXED, AUDIO_FRAME_CALLBACK_REMOTE_USER
}
