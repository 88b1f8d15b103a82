/*
 * Receives ASR progress: partial text while recognizing, final text with AudioOssInfo on success,
 * failure, interruption, input-mode changes and hiding the audio panel.
 */
package com.elbevio.ubiqask.basechat.chat.view;

import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo;

public interface IHomeView {

    void onStartAsrSuccess(AudioOssInfo ossInfo, String content);

    void onStartAsrFailure();

    void onStartAsring(String content);

    void onStartAsrInterrupt();

    //true 语音输入状态  false 输入状态
    void onAsrStatusChanged(boolean isAsring);

    void onHideAudioInputPannel();
}
