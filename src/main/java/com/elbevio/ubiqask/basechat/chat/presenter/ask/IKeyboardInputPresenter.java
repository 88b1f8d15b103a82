/*
 * Contract for the keyboard screen's voice-input presenter: start recognition seeded with existing
 * text, stop it late, at once, or by cancelling with no text, and mute the latest task.
 */
package com.elbevio.ubiqask.basechat.chat.presenter.ask;

import com.elbevio.ubiqask.base.Presenter;
import com.elbevio.ubiqask.modules.topic.view.IKeyboardInputView;

/**
 * 描述: Presenter
 */
public interface IKeyboardInputPresenter extends Presenter {
    void startAsr(String content);
    void stopAsr();

    /**
     * 停止asr，识别结果不丢失，结果在 delay 之后返回
     * @param delay
     */
    void stopAsrDelay(long delay);
    boolean isAsrRunning();
    void setView(IKeyboardInputView iHomeView);

    void removeLastTaskCallback();

    /**
     * 取消asr录音，不会返回数据
     */
    void cancelAsr();

    void stopAsrImmediately();
}
