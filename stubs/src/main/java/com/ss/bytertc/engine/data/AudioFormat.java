// Stand-in for the VolcEngine RTC SDK (not served by any registry): audio frame format.
package com.ss.bytertc.engine.data;

public class AudioFormat {
    public AudioSampleRate sampleRate;
    public AudioChannel channel;
    public int samplesPerCall;

    public AudioFormat(AudioSampleRate sampleRate, AudioChannel channel) {
        this(sampleRate, channel, 0);
    }

    public AudioFormat(AudioSampleRate sampleRate, AudioChannel channel, int samplesPerCall) {
        this.sampleRate = sampleRate;
        this.channel = channel;
        this.samplesPerCall = samplesPerCall;
    }
}
