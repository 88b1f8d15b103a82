package com.elbevio.ubiqask.basechat.chat.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 接收消息列表
 *
 */
public class ReveiverMessage<T extends BaseChatMessage>{

    /**
     * 消息列表
     */
    @SerializedName("data")
    public List<T> receiverMessageList;

}
