package com.elbevio.ubiqask.modules.topic.view;

import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo;

public interface IKeyboardInputView {

    void onAsrStatusChanged(boolean isOpen);

    void onStartAsring(String orignalContent);

    default void onAudioVolumnChange(int volumn, long endMs) {
    }

    void onPartRegingSuccess(String text);

    void onStartAsrSuccess(AudioOssInfo oss_info, String content);

    void onHideAudioInputPanel();

    void onStartAsrFailure();

    void onStartAsrInterrupt();

}
