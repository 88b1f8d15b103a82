// Stand-in for the VolcEngine RTC SDK (not served by any registry): media player options.
package com.ss.bytertc.engine.data;

public class MediaPlayerConfig {
    public AudioMixingType type = AudioMixingType.AUDIO_MIXING_TYPE_PLAYOUT_AND_PUBLISH;
    /**
     * The stub player never reads playCount, so playback never repeats, unlike the SDK player.
     */
    public int playCount = 1;
    public long startPos;
    public boolean autoPlay = true;
    public long callbackOnProgressInterval;
    public boolean syncProgressToRecordFrame;

    public MediaPlayerConfig() {
    }

    public MediaPlayerConfig(AudioMixingType type, int playCount, long startPos, boolean autoPlay,
                             long callbackOnProgressInterval, boolean syncProgressToRecordFrame) {
        this.type = type;
        this.playCount = playCount;
        this.startPos = startPos;
        this.autoPlay = autoPlay;
        this.callbackOnProgressInterval = callbackOnProgressInterval;
        this.syncProgressToRecordFrame = syncProgressToRecordFrame;
    }
}
