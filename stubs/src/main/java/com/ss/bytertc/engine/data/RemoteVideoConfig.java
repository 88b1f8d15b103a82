// Stand-in for the VolcEngine RTC SDK (not served by any registry): wanted size of a remote video.
package com.ss.bytertc.engine.data;

public class RemoteVideoConfig {
    public int width;
    public int height;
    public int framerate;

    public RemoteVideoConfig(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }
}
