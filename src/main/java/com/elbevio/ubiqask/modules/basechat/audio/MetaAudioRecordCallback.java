package com.elbevio.ubiqask.modules.basechat.audio;

/**
 * Result of one MP3 recording, delivered on the encoder thread or the caller's thread.
 */
public interface MetaAudioRecordCallback {
    /**
     * 录音成功回调
     *
     * @param mp3Path 音频mp3路径
     */
    void onSuccess(String mp3Path);

    /**
     * 录音出错
     *
     * @param error 错误信息
     */
    void onError(String error);
}
