// Stand-in for the VolcEngine RTC SDK (not served by any registry): a stream published in a room.
package com.ss.bytertc.engine;

public class RTCStream {
    public String userId;
    public boolean isScreen;
    public boolean hasVideo;
    public boolean hasAudio;

    public RTCStream(String userId, boolean hasAudio, boolean hasVideo) {
        this.userId = userId;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
    }

    @Override
    public String toString() {
        return "RTCStream{userId=" + userId + ", hasAudio=" + hasAudio + ", hasVideo=" + hasVideo + "}";
    }
}
