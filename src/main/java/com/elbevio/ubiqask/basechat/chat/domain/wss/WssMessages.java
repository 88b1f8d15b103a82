/*
 * Gson model for a batch of chat messages with a string timestamp and the id of their
 * conversation.
 */
package com.elbevio.ubiqask.basechat.chat.domain.wss;

import com.google.gson.annotations.SerializedName;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessage;

import java.util.List;

public class WssMessages {
    @SerializedName("timestamp")
    public String timestamp;
    /**
     * Parsing accepts both the conversation_Id and conversation_id keys. Serializing writes only
     * the first name.
     */
    @SerializedName(value = "conversation_Id", alternate = {"conversation_id"})
    public String conversationId;
    @SerializedName("messages")
    public List<ChatMessage> messages;
}
