/*
 * One eagerly built instance holds three concurrent maps from a uid string to the newest local
 * video stats, local audio stats and volume. Each put replaces the previous value, and readers
 * such as LogReport look them up by String.valueOf of their uid.
 */
package com.midatec.omni.log;

import com.midatec.omni.log.bean.LogAudioLocalStatistics;
import com.midatec.omni.log.bean.LogVideoLocalStatistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Latest local statistics and speaker volumes, keyed by uid, shared by every engine and channel.
 */
public class LogCommonInfo {
    private static final LogCommonInfo INSTANCE = new LogCommonInfo();

    /**
     * ConcurrentHashMap rejects null keys and values, so a null uid or stats object throws.
     */
    private final Map<String, LogVideoLocalStatistics> mLocalVideoStats = new ConcurrentHashMap<>();
    private final Map<String, LogAudioLocalStatistics> mLocalAudioStats = new ConcurrentHashMap<>();
    private final Map<String, Integer> mVolumes = new ConcurrentHashMap<>();

    public static LogCommonInfo getInstance() {
        return INSTANCE;
    }

    public void LogStaticLocalVideoStats(String uid, LogVideoLocalStatistics stats) {
        mLocalVideoStats.put(uid, stats);
    }

    public void LogStaticLocalAudioStats(String uid, LogAudioLocalStatistics stats) {
        mLocalAudioStats.put(uid, stats);
    }

    public LogVideoLocalStatistics getLocalVideoStats(String uid) {
        // Null until a stats object was stored for that uid.
        return mLocalVideoStats.get(uid);
    }

    public LogAudioLocalStatistics getLocalAudioStats(String uid) {
        return mLocalAudioStats.get(uid);
    }

    public void updateVolume(String uid, int volume) {
        mVolumes.put(uid, volume);
    }

    public void removeVolume(String uid) {
        mVolumes.remove(uid);
    }

    public int getVolume(String uid) {
        Integer volume = mVolumes.get(uid);
        // An unknown uid reads as volume 0.
        return volume == null ? 0 : volume;
    }
}
