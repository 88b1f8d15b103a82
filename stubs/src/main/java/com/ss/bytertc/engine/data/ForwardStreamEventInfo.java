// Stand-in for the VolcEngine RTC SDK (not served by any registry): forwarding event of one room.
package com.ss.bytertc.engine.data;

public class ForwardStreamEventInfo {
    public enum ForwardStreamEvent {
        FORWARD_STREAM_EVENT_DISCONNECTED, FORWARD_STREAM_EVENT_CONNECTED, FORWARD_STREAM_EVENT_INTERRUPT,
        FORWARD_STREAM_EVENT_DST_ROOM_UPDATED, FORWARD_STREAM_EVENT_UN_EXPECT_API_CALL
    }

    public String roomId;
    public ForwardStreamEvent event;

    public ForwardStreamEventInfo(String roomId, ForwardStreamEvent event) {
        this.roomId = roomId;
        this.event = event;
    }
}
