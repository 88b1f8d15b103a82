/*
 * Contract for the home chat voice-input presenter: start and stop recognition, report whether it
 * runs, attach the view, and mute the latest task.
 */
package com.elbevio.ubiqask.basechat.chat.presenter;

import com.elbevio.ubiqask.base.Presenter;
import com.elbevio.ubiqask.basechat.chat.view.IHomeView;

/**
 * 描述: Presenter
 */
public interface IInputPresenter extends Presenter {
    void startAsr(String content);
    void stopAsr();
    void stopAsrDelay(long delay);

    boolean isAsrRunning();

    void setView(IHomeView iHomeView);

    void removeLastTaskCallback();
}
