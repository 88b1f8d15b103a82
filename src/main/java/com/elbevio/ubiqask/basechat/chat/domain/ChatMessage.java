/*
 * Adds UI state, parsed rich content and suggestions to BaseChatMessage, and picks the display
 * text by content type.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import android.text.TextUtils;

import com.elbevio.ubiqask.basechat.chat.domain.logic.ChatMessageUIExt;
import com.elbevio.ubiqask.basechat.chat.domain.suggestion.SuggestionDTO;

public class ChatMessage  extends BaseChatMessage {

    public ChatMessageUIExt uiExt = new ChatMessageUIExt();
    /**
     * 消息相关字段
     */
    public transient PushRichContentMessage pushRichContentMessage = new PushRichContentMessage();
    public transient SuggestionDTO suggestionDTO = null;

    /**
     * A null contentType or "text" returns content; any other type, such as "image", returns
     * pushRichContentMessage.text, which is "" until that object is replaced.
     */
    public String getTextContext(){
        if(contentType != null && !TextUtils.equals(contentType, MESSAGE_TYPE_TEXT)){
            return pushRichContentMessage.text;
        }
        return content;
    }
}
