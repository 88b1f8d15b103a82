/*
 * Declares the speech evaluation bridge: calls that start, stop or redo evaluation of a recorded
 * file and play, pause or stop its audio, plus callbacks that report volume, start of speech,
 * results and playback state.
 */
package com.evrirex.parentsmeeting.module.videobrower.provider.speech;

/**
 * @Title: H5SpeechInterface
 * @Description:语音评测接口
 */
public interface H5SpeechInterface {
    //发起语音评测
    public String translateVoice(String filePath, int orgt, boolean isEn, String text);

    /**
     * Same as the four-argument form, with an extra rtd argument passed through.
     */
    public String translateVoice(String filePath, int orgt, boolean isEn, String text, int rtd);

    //播放语音结果
    public void playVoice(String filePath);

    //停止播放语音结果
    public void stopVoice(String filePath);

    //暂停播放语音结果
    public void pauseVoice(String filePath);

    //停止评测识别
    public void stopTranslateVoice();

    //重新评测
    public void reTranslateVoice();

    void onVolumeUpdateJs(int volume);

    void onBeginOfSpeechJs();

    void onResultJs(int isLast, String res);

    void onPlayJs();

    void onPlayStopJs();
}
