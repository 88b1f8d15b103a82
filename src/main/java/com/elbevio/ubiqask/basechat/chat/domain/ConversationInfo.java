/*
 * Gson model of one conversation: ids, owner and topic, title, timestamps as strings, status, bot
 * id and tutor, plus a welcome text. The type parameter fixes the message class held in welcomes.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversationInfo<T extends BaseChatMessage> {
    @SerializedName("id")
    public long id;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("user_id")
    public int userId;
    @SerializedName("topic_id")
    public int topicId;
    @SerializedName("title")
    public String title;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("update_time")
    public String updateTime;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("status")
    public int status;
    @SerializedName("bot_id")
    public int botId;
    @SerializedName("welcome")
    public String welcome;
    @SerializedName("bot_tutor")
    public TutorEntity botTutor;

    /**
     * No annotation, so Gson uses the key "welcomes"; int fields above stay 0 when their keys are
     * missing.
     */
    public List<T> welcomes;


}
