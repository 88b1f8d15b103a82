// Stand-in for the VolcEngine RTC SDK (not served by any registry): pixel format a processor wants.
package com.ss.bytertc.engine.video;

import com.ss.bytertc.engine.data.VideoPixelFormat;

public class VideoPreprocessorConfig {
    public VideoPixelFormat requiredPixelFormat = VideoPixelFormat.UNKNOWN;
}
