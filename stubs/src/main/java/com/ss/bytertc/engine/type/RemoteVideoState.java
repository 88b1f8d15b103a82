// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.type.RemoteVideoState.
package com.ss.bytertc.engine.type;

public enum RemoteVideoState {
    REMOTE_VIDEO_STATE_STOPPED, REMOTE_VIDEO_STATE_STARTING, REMOTE_VIDEO_STATE_DECODING, REMOTE_VIDEO_STATE_FROZEN, REMOTE_VIDEO_STATE_FAILED
}
