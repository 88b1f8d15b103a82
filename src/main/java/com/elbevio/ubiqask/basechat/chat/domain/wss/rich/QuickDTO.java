/*
 * Gson model for a quick entry identified by uuid, carrying prompt messages and a click_deleted
 * flag read as an int.
 */
package com.elbevio.ubiqask.basechat.chat.domain.wss.rich;

import com.google.gson.annotations.SerializedName;
import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage;

import java.util.List;

public class QuickDTO {
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("prompt")
    public List<InputPromptMessage> prompt;
    @SerializedName("click_deleted")
    public int clickDeleted;//	0/1	1点击条目自动删除
}
