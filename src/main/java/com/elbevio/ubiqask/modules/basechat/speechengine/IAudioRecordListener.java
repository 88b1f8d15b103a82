package com.elbevio.ubiqask.modules.basechat.speechengine;

/**
 * Callbacks from AudioRecorderAndPlayer. onStop always receives a non-null path, with "" meaning
 * no file.
 */
public interface IAudioRecordListener {

    /**
     * 当播放开始
     */
    void onStart();

    /**
     * 停止后动作，看看是否要保存到本地,filepath传递""不可null
     */
    void onStop(String audioFilePath);

    /**
     * @param data 音频数据
     * @param len  数据长度
     * @return 返回长度
     */
    int feedAudio(byte[] data, int len);
}
