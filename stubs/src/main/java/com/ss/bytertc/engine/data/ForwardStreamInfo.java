// Stand-in for the VolcEngine RTC SDK (not served by any registry): a room to forward the stream to.
package com.ss.bytertc.engine.data;

public class ForwardStreamInfo {
    public String roomId;
    public String token;

    public ForwardStreamInfo(String roomId, String token) {
        this.roomId = roomId;
        this.token = token;
    }

    @Override
    public String toString() {
        return "ForwardStreamInfo{roomId=" + roomId + "}";
    }
}
