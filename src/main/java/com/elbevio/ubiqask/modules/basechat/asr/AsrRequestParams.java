/*
 * Mutable option holder read directly by recognizer start calls; every field is public and has a
 * default.
 */
package com.elbevio.ubiqask.modules.basechat.asr;

import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo;

public class AsrRequestParams {
    /**
     * 识别语言
     */
    public String lang;

    /**
     * 是否在静默驻留一定时间后自动中断
     */
    public boolean needInterruptAfterSilenceSeconds = true;

    /**
     * 静默驻留时长
     */
    public float silenceDuration = 30000f;

    /**
     * 静音门限
     */
    public int silenceThreshold = 30;

    /**
     * 最大语音时长
     */
    public int vadDuration = 2000;

    /**
     * 是否使用阿拉伯数字
     */
    public boolean isUseArabicNumber = false;

    /**
     * The mic source index passed to the Ali engine's startEngine; 0 is also used when no params
     * are given.
     */
    public int micFrom = 0;

    /**
     * 是否需要上传语音文件
     */
    public boolean needUploadMp3 = false;

    /**
     * 音频上传文件信息
     */
    public AudioOssInfo audioOssInfo;

    /**
     * Not read by either recognizer start method shown here.
     */
    public boolean needSaveMp3 = false;
    public boolean needSubmitRecord = false;
}
