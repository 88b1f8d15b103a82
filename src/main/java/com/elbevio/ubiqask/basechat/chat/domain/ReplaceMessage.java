/*
 * Gson model holding one string read from the "badWords" key.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import com.google.gson.annotations.SerializedName;

/**
 * Desc: 消息替换结构
 */
public class ReplaceMessage {

    @SerializedName("badWords")
    public String badWords;

}
