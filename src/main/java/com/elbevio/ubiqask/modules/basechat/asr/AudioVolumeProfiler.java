/*
 * Turns 16-bit PCM frames into a log-scaled volume and keeps a window of the last thirty values.
 * It writes the latest, averaged and peak-average volume into an AudioRecordInfo.
 * startStatisticsAudio is the per-frame entry point: it computes the volume, updates the window,
 * then adds the frame time to the total length. It also adds to a loud-audio length, which
 * restarts at zero whenever the average drops below HAS_AUDIO_VOLUME. stopStatisticsAudio clears
 * the window and peak but leaves the AudioRecordInfo untouched.
 */
package com.elbevio.ubiqask.modules.basechat.asr;

import com.evrirex.lib.log.Loger;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;

/**
 * 拾音音量分析器。
 * 提供：当前音量、平均音量、最大音量、录音时长等信息。
 */
public class AudioVolumeProfiler {
    private static final String TAG = "AudioVolumeProfiler";
    private final int
            LIMIT_SIZE =
            30; // 在25ms一帧的情况下，平均音量为750ms内的平均音量大小。
    private Queue<Integer> volumnQueue = null;
    private int volumMax = 0;
    /**
     * The average-volume threshold below which the loud-audio length is reset to zero.
     */
    public static final int HAS_AUDIO_VOLUME = 12;

    public AudioVolumeProfiler() {
        super();
    }

    public void startStatisticsAudio(byte[] audio, int audiosampleRate,
                                     int channel, AudioRecordInfo audioInfo) {
        int volumn = calculateVolume(audio);
        // Frame length in ms is bytes × 1000 / (channels × 2 bytes × rate). For example, 640 bytes
        // of mono audio at 16000 Hz gives 20 ms.
        float duration = audio.length * 1000f / (channel * 2 * audiosampleRate);
        // duration -- the duration of audio in ms , audio.size is the number of bytes in audio
        // time of one frame in ms
        onAudioVolumnChange(audioInfo, volumn);
        audioInfo.setDuration(audioInfo.getDuration() + duration);
        // This uses the average just written above, so it must run after onAudioVolumnChange.
        if (audioInfo.getAvgVolume() < HAS_AUDIO_VOLUME) {
            audioInfo.setAudioDuration(0);
        } else {
            audioInfo.setAudioDuration(audioInfo.getAudioDuration() + duration);
        }
    }

    public synchronized void stopStatisticsAudio() {
        if (volumnQueue != null) {
            volumnQueue.clear();
        }
        volumMax = 0;
    }

    public synchronized void onAudioVolumnChange(final AudioRecordInfo audioInfo,
                                                 int volumn) {
        try {
            if (volumnQueue == null) {
                volumnQueue = new ArrayDeque<Integer>(LIMIT_SIZE);
            }
            if (volumnQueue.size() >= LIMIT_SIZE) {
                volumnQueue.poll();
            }
            volumnQueue.offer(volumn);
            Iterator<Integer> it = volumnQueue.iterator();
            int sum = 0;
            while (it.hasNext()) {
                sum += it.next();
            }
            // The sum is divided by at least 30, so early frames average low. For example, three
            // frames of 60 give 180 / 30 = 6 rather than 60.
            int avgVolumn = sum / Math.max(volumnQueue.size(), LIMIT_SIZE);
            if (volumMax < avgVolumn) {
                volumMax = avgVolumn;
            }

            audioInfo.setRealtimeVolume(volumn);
            audioInfo.setAvgVolume(avgVolumn);
            audioInfo.setMaxVolume(volumMax);
        } catch (Exception e) {
            Loger.e(TAG, e);
        }
    }

    /**
     * Reads little-endian 16-bit samples and expects an even byte count. For an empty buffer, 0 /
     * 0.0 is NaN, and the cast returns 0.
     */
    public static int calculateVolume(byte[] buffer) {
        double sum = 0;
        for (int i = 0; i < buffer.length; i += 2) {

            int sample = (buffer[i] & 0xFF) + ((buffer[i + 1] & 0xFF) << 8);// 还原
            // Negative samples are folded into magnitude as 0xFFFF - sample.
            if (sample >= 32768) {
                sample = 0xFFFF - sample;
            }

            sum += Math.abs(sample);
        }
        // Mean magnitude in the range 0–32767. The result is 10·log10(mean + 1); for example, a
        // mean of 999 gives 30.
        double sound = sum / (buffer.length / 2.0); // 音量大小
        return (int) (Math.log10(sound + 1.0) * 10.0);
    }
}
