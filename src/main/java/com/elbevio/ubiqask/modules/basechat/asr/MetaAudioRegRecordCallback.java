package com.elbevio.ubiqask.modules.basechat.asr;

/**
 * Callback set for a speech recognition session; the error constants here are the codes that
 * onRegFailure can be handed.
 */
public interface MetaAudioRegRecordCallback {

    //没有识别结果
    int ERROR_NORMAL = 0x0001;

    /**
     * 成功返回识别结果
     *
     * @param text 识别结果
     */
    void onSuccess(String text);


    /**
     * 识别到完整句子
     *
     * @param text    识别结果
     */
    void onSentenceEnd(String text);

    /**
     *  语音监控到静音（可以通过setInterrupt像SDK内部输入一个中断符bao）
     *
     * @param text
     */
    void onPartRegingSuccess(String text);

    /**
     *  语音监控到静音（可以通过setInterrupt像SDK内部输入一个中断符bao）
     *
     * @param text
     */
    void onPartRegingSuccess(String text, String session);

    /**
     * 识别引擎没有初始化
     */
    int ERROR_NO_REG = 0x0102;
    /**
     * 录音没有启动
     */
    int ERROR_NO_AUDIO_RECORD = 0x0103;
    /**
     * 录音输入错误
     */
    int ERROR_NO_AUDIO_INPUT = 0x0104;
    /**
     * 未说话超时
     */
    int ERROR_TIMEOUT = 0x0105;
    /**
     * 语音监控到静音（可以通过setInterrupt像SDK内部输入一个中断符bao）
     */
    int ERROR_SILENCE_INTERRUPT = 0x0106;
    /**
     * 输出异常
     */
    void onError(String error);

    /**
     * Passes a raw audio chunk and its length.
     */
    void onRevAudioData(byte[] data,int len);

    /**
     * Reports an intermediate recognition result while recognition is still in progress.
     */
    void onRegingSuccess(String idiom);

    /**
     * 录音音量实时获取
     *
     * @param volume
     */
    void onAudioVolumeChange(int volume,long timeUseMs);

    /**
     * 向SDK内部发送静音中断符
     *
     * @param interrupt
     */
    void setInterrupt(boolean interrupt);

    /**
     * 评测错误回调
     *
     * @param errorCode
     * @param errorType
     */
    void onRegFailure(int errorCode, String errorType);

    /**
     * finish tells whether this result ends the recognition or more results may follow.
     */
    void onRegSuccess(String result, boolean finish);
}
