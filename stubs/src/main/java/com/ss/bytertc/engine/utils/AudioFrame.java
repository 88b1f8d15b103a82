// Stand-in for the VolcEngine RTC SDK (not served by any registry): 16-bit PCM held in a byte array.
package com.ss.bytertc.engine.utils;

import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioSampleRate;
import java.nio.ByteBuffer;

public class AudioFrame implements IAudioFrame {
    public byte[] buffer;
    public int samples;
    public AudioSampleRate sampleRate = AudioSampleRate.AUDIO_SAMPLE_RATE_AUTO;
    public AudioChannel channel = AudioChannel.AUDIO_CHANNEL_AUTO;
    public long timestampUs;
    private ByteBuffer dataBuffer;

    public AudioFrame() {
    }

    public AudioFrame(byte[] buffer, int samples, AudioSampleRate sampleRate, AudioChannel channel) {
        this.buffer = buffer;
        this.samples = samples;
        this.sampleRate = sampleRate;
        this.channel = channel;
    }

    @Override
    public ByteBuffer getDataBuffer() {
        if (dataBuffer == null) {
            dataBuffer = ByteBuffer.wrap(buffer == null ? new byte[0] : buffer);
        }
        return dataBuffer;
    }

    @Override
    public int data_size() {
        return buffer == null ? 0 : buffer.length;
    }

    @Override
    public int samples() {
        return samples;
    }

    @Override
    public AudioChannel channel() {
        return channel;
    }

    @Override
    public AudioSampleRate sample_rate() {
        return sampleRate;
    }

    @Override
    public long timestamp_us() {
        return timestampUs;
    }

    @Override
    public void release() {
        dataBuffer = null;
    }
}
