package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * Receives the decoded audio (PCM) while a video plays.
 */
public interface IjkAudioListener {
    int onPCM(byte[] bytes, int offsetInBytes, int sizeInBytes, int sampleRateInHz);
}
