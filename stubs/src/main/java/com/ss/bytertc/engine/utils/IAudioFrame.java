// Stand-in for the VolcEngine RTC SDK (not served by any registry): a PCM audio frame.
package com.ss.bytertc.engine.utils;

import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioSampleRate;
import java.nio.ByteBuffer;

public interface IAudioFrame {
    ByteBuffer getDataBuffer();

    int data_size();

    int samples();

    AudioChannel channel();

    AudioSampleRate sample_rate();

    long timestamp_us();

    void release();
}
