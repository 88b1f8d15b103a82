// Stand-in for the VolcEngine RTC SDK (not served by any registry): forwarding state of one room.
package com.ss.bytertc.engine.data;

public class ForwardStreamStateInfo {
    public enum ForwardStreamState { FORWARD_STREAM_STATE_IDLE, FORWARD_STREAM_STATE_SUCCESS, FORWARD_STREAM_STATE_FAILURE }

    public enum ForwardStreamError {
        FORWARD_STREAM_ERROR_OK, FORWARD_STREAM_ERROR_INVALID_ARGUMENT, FORWARD_STREAM_ERROR_INVALID_TOKEN,
        FORWARD_STREAM_ERROR_RESPONSE, FORWARD_STREAM_ERROR_REMOTE_KICKED, FORWARD_STREAM_ERROR_NOT_SUPPORT
    }

    public String roomId;
    public ForwardStreamState state;
    public ForwardStreamError error;

    public ForwardStreamStateInfo(String roomId, ForwardStreamState state, ForwardStreamError error) {
        this.roomId = roomId;
        this.state = state;
        this.error = error;
    }
}
