// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.AVSyncState.
package com.ss.bytertc.engine.data;

public enum AVSyncState {
    STREAM_SYNC_PLAYER_STATE_SUCCESS, AV_SYNC_STATE_STREAM_SYNC_PLAYER_STATE_NO_PERMISSION, AV_SYNC_STATE_STREAM_SYNC_PLAYER_STATE_STREAM_NOT_FOUND
}
