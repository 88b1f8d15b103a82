package com.elbevio.ubiqask.basechat.chat.view;

import com.elbevio.ubiqask.basechat.chat.domain.AskLabel;
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo;

/**
 * Operations the ask chat page offers to its input bar and host.
 */
public interface IAskChatPage {
    /**
     * ossInfo holds the uploaded voice clip for a voice message.
     */
    void sendMessage(AudioOssInfo ossInfo, CharSequence editText);

    void sendMessageWithTag(AskLabel askLabel, CharSequence editText);

    void doBeforeExit();

    void scrollToHeader();

    void switchTeacher();

    void share();

    /**
     * Number of messages currently in the page.
     */
    int getMsgCount();
}
