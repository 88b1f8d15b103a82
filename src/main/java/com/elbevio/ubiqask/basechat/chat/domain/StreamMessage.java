/*
 * Gson model of one stream payload: an index, an id and a delta_content string.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import com.google.gson.annotations.SerializedName;

/**
 * Desc: 流式ai消息
 */
public class StreamMessage {

    @SerializedName("index")
    public int index;

    @SerializedName("id")
    public long id;

    @SerializedName("delta_content")
    public String deltaContent;



}
