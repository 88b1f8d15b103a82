/*
 * Per-recording statistics that AudioVolumeProfiler fills frame by frame: latest and windowed
 * average volume, peak average, total length and length of continuous loud audio. reset returns
 * every field to its starting value so one instance can be reused.
 */
package com.elbevio.ubiqask.modules.basechat.asr;

public class AudioRecordInfo {
    /**
     * The largest windowed average seen so far, not the loudest single frame.
     */
    int maxVolume;
    /**
     * 录音时长
     */
    float duration = 0f;
    /**
     * Only ever set, read or reset here.
     */
    boolean isNoticed = false;
    /**
     * 实时音量值
     */
    int realtimeVolume;
    /**
     * 实时平均音量值
     */
    int avgVolume;
    /**
     * 实时音量时长
     */
    float audioDuration = 0f;

    public int getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public boolean isNoticed() {
        return isNoticed;
    }

    public void setNoticed(boolean noticed) {
        isNoticed = noticed;
    }

    public int getAvgVolume() {
        return avgVolume;
    }

    public void setAvgVolume(int avgVolume) {
        this.avgVolume = avgVolume;
    }

    public int getRealtimeVolume() {
        return realtimeVolume;
    }

    public void setRealtimeVolume(int realtimeVolume) {
        this.realtimeVolume = realtimeVolume;
    }

    public float getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(float audioDuration) {
        this.audioDuration = audioDuration;
    }

    /**
     * Callers should run this between recordings, because the profiler keeps adding durations to
     * the current values.
     */
    public void reset() {
        maxVolume = 0;
        duration = 0f;
        isNoticed = false;
        realtimeVolume = 0;
        avgVolume = 0;
        audioDuration = 0f;
    }

    /**
     * Only maxVolume and duration are included in this text.
     */
    @Override
    public String toString() {
        return "{\"AudioRecordInfo\":{\"maxVolume\":" + maxVolume
                + ",\"duration\":" + duration + "}}";
    }
}
