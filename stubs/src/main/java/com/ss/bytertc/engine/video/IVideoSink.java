// Stand-in for the VolcEngine RTC SDK (not served by any registry): receives rendered frames.
package com.ss.bytertc.engine.video;

public interface IVideoSink {
    void onFrame(VideoFrame frame);

    int getRenderElapse();
}
