package com.elbevio.ubiqask.basechat.chat.view;

import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo;

/**
 * Smaller page contract with only send, exit and scroll.
 */
public interface IAskXiaolaiChatPage {
    void sendMessage(AudioOssInfo ossInfo, CharSequence editText);
    void doBeforeExit();
    void scrollToHeader();
}
