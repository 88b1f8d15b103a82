package com.elbevio.ubiqask.modules.basechat.audio;

/**
 * Records from the microphone and encodes to an MP3 file, returning the file path through the
 * callback.
 */
public interface MetaAudioMp3Record {

    /**
     * 开始录音
     *
     * @return 当前录音任务ID
     */
    String start();


    /**
     * 停止录音
     */
    void stop();


    /**
     *  释放资源
     */
    void release();

    /**
     * 设置录音数据回调
     *
     * @param mp3Path
     * @param callback
     */
    void setRecordCallback(String mp3Path, MetaAudioRecordCallback callback);

    /**
     * 设置录音数据回调
     *
     * @param callback 回调
     */
    void setRecordCallback(MetaAudioRecordCallback callback);

    /**
     * Like stop, but the success callback is suppressed.
     */
    void cancel();
}
