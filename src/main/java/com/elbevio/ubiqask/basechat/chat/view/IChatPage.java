/*
 * Entry points a chat page offers for sending content: a nickname, a prompt with its tag, a
 * composition by article class, picked media as LocalMedia lists, and text with or without
 * AudioOssInfo. Each send kind has its own method, and the page can also scroll to its header.
 */
package com.elbevio.ubiqask.basechat.chat.view;

import com.luck.picture.lib.entity.LocalMedia;
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo;

import java.util.List;

public interface IChatPage {
    void sendNickNameMessage(String nickName);

    void sendPromptMessage(String content, String promptTag);

    void sendCompositionMsg(String articleClass, String content);

    void sendMediaMessage(List<LocalMedia> mediaList);

    void addSendMessage(CharSequence editText);

    void addSendMediaMessage(List<LocalMedia> mediaList);

    void sendMessage(AudioOssInfo ossInfo, CharSequence editText);

    void sendMessage(CharSequence editText);

    void scrollToHeader();
}
