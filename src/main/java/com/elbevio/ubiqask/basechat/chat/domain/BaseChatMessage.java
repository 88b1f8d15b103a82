/*
 * Models one chat message as Gson reads it from the server: ids, sender and receiver, content with
 * its type and format, timing and status flags. ChatMessage extends it with UI data. Messages sort
 * by their uuid string through compareTo, and the static constants hold string values such as
 * "text" and "user". Fields without @SerializedName still map under their Java names, except
 * transient and static ones.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import com.google.gson.annotations.SerializedName;

/**
 * 聊天消息
 *
 */
public class BaseChatMessage implements Comparable<BaseChatMessage> {

    /**
     * 消息id
     */
    @SerializedName("id")
    public Long id;

    @SerializedName("channel")
    public Integer channel;

    /**
     * 消息id
     */
    @SerializedName("message_uuid")
    public String messageUuid;

    /**
     * 话题id
     */
    @SerializedName("conversation_uuid")
    public String conversationUuid;

    /**
     * 消息类型
     */
    @SerializedName("message_type")
    public Integer messageType;

    /**
     * 发送者ID
     */
    @SerializedName("sender_id")
    public Long senderId;

    /**
     * 发送者类型
     */
    @SerializedName("sender_type")
    public String senderType;

    /**
     * 接收者ID
     */
    @SerializedName("receiver_id")
    public Integer receiverId;

    /**
     * 接收者类型
     */
    @SerializedName("receiver_type")
    public String receiverType;

    /**
     * 消息内容
     */
    @SerializedName("content")
    public String content;

    /**
     * 消息的语音url
     */
    @SerializedName("audio_url")
    public String audioUrl;

    /**
     * Compared with MESSAGE_TYPE_TEXT in ChatMessage.getTextContext; any non-null value other than
     * "text" makes that method read the rich-content text instead of content.
     */
    @SerializedName("content_type")
    public String contentType;

    /**
     * 消息格式
     */
    @SerializedName("content_format")
    public String contentFormat;

    /**
     * 任务id
     */
    @SerializedName("task_id")
    public Integer taskId;

    /**
     * 消息时间戳
     */
    @SerializedName("timestamp")
    public String timestamp;
    /**
     * 数据创建时间
     */
    @SerializedName("create_time")
    public String createTime;

    /**
     * 发送话题id
     */
    @SerializedName("topic_id")
    public Long topicId;

    /**
     * 发送文本
     */
    @SerializedName("send_text")
    public String sendText;
    /**
     * 当前教学数据
     */

    @SerializedName("curState")
    public Integer curState;

    /**
     * Integer rather than int, so a key missing from the JSON leaves it null instead of 0.
     */
    @SerializedName("is_sensitive")
    public Integer isSensitive;

    @SerializedName("suggestion")
    public String suggestions;

    @SerializedName("is_hidden")
    public Integer isHidden;

    @SerializedName("status")
    public Integer status;

    /**
     * volatile makes a write from one thread visible to reads on other threads; this field and the
     * next two have no annotation, so Gson uses their Java names as keys.
     */
    public volatile boolean isStreamBatchReturn = false;

    public int globalPartIndex;

    public long delayTime;

    /**
     * Builds JSON-like text by plain concatenation: a null string field prints as "null" inside
     * quotes, while a null number prints bare. topicId, suggestions, isHidden and the unannotated
     * fields are left out.
     */
    @Override
    public String toString() {
        return "{" +
                "\"ChatMessage\":{" +
                "\"id\":" + id +
                ",\"channel\":" + channel +
                ",\"messageUuid\":\"" + messageUuid + '\"' +
                ",\"conversationUuid\":\"" + conversationUuid + '\"' +
                ",\"messageType\":" + messageType +
                ",\"senderId\":" + senderId +
                ",\"senderType\":\"" + senderType + '\"' +
                ",\"receiverId\":" + receiverId +
                ",\"receiverType\":\"" + receiverType + '\"' +
                ",\"content\":\"" + content + '\"' +
                ",\"audioUrl\":\"" + audioUrl + '\"' +
                ",\"contentType\":\"" + contentType + '\"' +
                ",\"contentFormat\":\"" + contentFormat + '\"' +
                ",\"taskId\":" + taskId +
                ",\"timestamp\":\"" + timestamp + '\"' +
                ",\"createTime\":\"" + createTime + '\"' +
                ",\"sendText\":\"" + sendText + '\"' +
                ",\"curState\":" + curState +
                ",\"isSensitive\":" + isSensitive +
                ",\"status\":" + status +
                "}}";
    }

    /**
     * 定义消息类型
     */
    public static final String MESSAGE_TYPE_TEXT = "text";
    /**
     * Gson skips static fields, so these constants never appear in parsed or written JSON.
     */
    public static final String MESSAGE_TYPE_IMAGE = "image";
    public static final String MESSAGE_TYPE_QUESTION_CLAIN = "question_claim";
    public static final String MESSAGE_TYPE_RICH_CONTENT = "rich";
    public static final String MESSAGE_TYPE_ARTICLES = "composition";
    public static final String MESSAGE_TYPE_EVALUATE = "evaluation";
    public static final String MESSAGE_TYPE_CENTER_LINK = "centerlink";
    public static final String MESSAGE_TYPE_OPTIONS = "option";
    public static final String MESSAGE_TYPE_BUTTONS = "button";
    public static final String MESSAGE_TYPE_TIMEOUT = "timeout";
    public static final String MESSAGE_TYPE_MULTI_OPTION = "multi_option";
    public static final String MESSAGE_TYPE_EXTRA_INPUT = "extra_input";
    public static final String MESSAGE_TYPE_RISK_HINT = "hint";
    public static final String MESSAGE_TYPE_LOTTIE = "gif";
    public static final String MESSAGE_TYPE_SOLUTION_STEP = "solution_step";//解方程步骤
    public static final String MESSAGE_TYPE_INSPIRATION = "inspiration";
    public static final String CHILD_CONV_DEFAULT = "child_conv_default";
    public static final String CHILD_CONV_ARTICLE = "child_conv_article";

    public static final String SENDER_TYPE_USER = "user";
    public static final String SENDER_TYPE_BOT = "bot";
    public static final String SENDER_TYPE_SYSTEM = "system";
    public static final String SENDER_TYPE_ASSISTANT = "assistant";
    public static final String SENDER_TYPE_TEMP = "temp";

    /**
     * Orders messages by messageUuid using string order, not numeric order. For example, "10"
     * sorts before "9". An argument with a null uuid always sorts after this one; if only this
     * uuid is null, this one sorts after the argument.
     */
    @Override
    public int compareTo(BaseChatMessage o) {
        if (o.messageUuid == null) {
            return -1;
        }
        if (messageUuid == null) {
            return 1;
        }
        // String.compareTo works on UTF-16 code units, so "B" sorts before "a".
        return messageUuid.compareTo(o.messageUuid);
    }

    /**
     * No annotation, so Gson reads and writes it under the key "uiContent".
     */
    public String uiContent;

    /**
     * transient keeps Gson from reading or writing it; it starts as null on every new message.
     */
    public transient SenderMessageParams senderMessageParams = null;
}
