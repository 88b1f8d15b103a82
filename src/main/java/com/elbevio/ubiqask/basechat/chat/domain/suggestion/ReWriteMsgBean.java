/*
 * Gson model that reads a message's text, its message id and an extra input value from their JSON
 * keys.
 */
package com.elbevio.ubiqask.basechat.chat.domain.suggestion;

import com.google.gson.annotations.SerializedName;

public class ReWriteMsgBean {
    @SerializedName("text")
    public String text;

    @SerializedName("message_id")
    public String messageId;

    @SerializedName("extra_input_value")
    public String extraInputValue;

}
