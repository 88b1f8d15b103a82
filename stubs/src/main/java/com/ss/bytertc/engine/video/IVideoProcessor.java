// Stand-in for the VolcEngine RTC SDK (not served by any registry): preprocesses local frames.
package com.ss.bytertc.engine.video;

public interface IVideoProcessor {
    VideoFrame processVideoFrame(VideoFrame frame);
}
