package com.elbevio.ubiqask.modules.text2audio;

public interface SpeakerListener {

    void onPrepare();

    void onPlayStart();

    void onPlayStop();

    /**
     * time and url are passed when playback finishes normally; onPlayFail gets the failure reason.
     */
    void onPlayComplete(long time, String url);

    void onPlayTime(long time);

    void onPlayFail(String reason);

}
