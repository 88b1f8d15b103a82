/*
 * Callbacks a speech client receives for engine lifecycle, live volume and recognition progress.
 * SpeechEngineManager delivers most of them through AppMainHandler posts, but onEngineInit and
 * onEngineInitSuccess are invoked directly on the caller's thread.
 */
package com.elbevio.ubiqask.modules.basechat.speechengine;

public interface SpeechEngineListener {

    /**
     * 引擎已连接
     */
    void onEngineConnected();

    /**
     * 引擎初始化
     */
    void onEngineInit();

    /**
     * 引擎初始化成功
     */
    void onEngineInitSuccess();

    /**
     * 引擎初始化失败
     */
    void onEngineInitFail(int errorCode);

    /**
     * 引擎开始启动失败
     */
    void onEngineStartFail(int errorCode);

    /**
     * 获取麦克风音量
     */
    void onSpeechVolume(float volume);

    /**
     * 识别开始
     */
    void onSpeechStart();

    /**
     * 断句
     */
    void onSentenceEnd(String mSpeechTextBuffer);

    /**
     * 实时返回识别结果（内容不定）
     */
    void onSpeechResult(String sentenceText, String currentText);

    /**
     * 语音识别结束（某句结束）
     */
    void onSpeechFinish(String speechText);

    void onNuiNeedAudioData(byte[] data, int len);

    /**
     * @param errorCode 错误码
     */
    void onSpeechError(int errorCode, String data);

}
