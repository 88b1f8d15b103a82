// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.RemoteAudioState.
package com.ss.bytertc.engine.data;

public enum RemoteAudioState {
    REMOTE_AUDIO_STATE_STOPPED, REMOTE_AUDIO_STATE_STARTING, REMOTE_AUDIO_STATE_DECODING, REMOTE_AUDIO_STATE_FROZEN, REMOTE_AUDIO_STATE_FAILED
}
