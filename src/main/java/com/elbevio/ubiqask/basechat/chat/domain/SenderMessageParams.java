/*
 * Request body for sending messages into a conversation: a list of message parts, an optional
 * text, rich and stream flags and a timestamp.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import com.google.gson.annotations.SerializedName;
import com.elbevio.ubiqask.basechat.chat.domain.member.ATMemberBean;

import java.util.List;

public class SenderMessageParams {

    @SerializedName("conversation_id")
    public String conversationId;

    @SerializedName("messages")
    public List<SendMessageContent> messages;

    @SerializedName("text")
    public String text;

    /**
     * Defaults to true; stream and timestamp stay null unless set, and by default Gson leaves null
     * fields out of the JSON it writes.
     */
    @SerializedName("enable_rich_message")
    public Boolean enableRichMessage = true;

    @SerializedName("stream")
    public Boolean stream;

    @SerializedName("timestamp")
    public Long timestamp;

    /**
     * Static nested class, so a part can be built without an outer instance; each part carries
     * content type, format, content, audio url and @-mentioned members.
     */
    public static class SendMessageContent {
        public static final String CONTENT_TYPE_TEXT = "text";
        public static final String CONTENT_TYPE_IMAGE = "image";
        public static final String MESSAGE_TYPE_EVALUATE_COLLECT = "evaluation_collect";

        @SerializedName("id")
        public String id;

        @SerializedName("content_type")
        public String contentType;

        @SerializedName("content_format")
        public String contentFormat;

        @SerializedName("content")
        public String content;

        @SerializedName("audio_url")
        public String audioUrl;

        @SerializedName("at_members")
        public List<ATMemberBean> members;
    }

}
