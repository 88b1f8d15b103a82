/*
 * Gson-mapped label record for a chat item, with content, sender id, image url, video id and two
 * integer fields.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AskLabel implements Serializable {
    @SerializedName("message_uuid")
    public int type;
    @SerializedName("content")
    public String content;
    /**
     * Each alternate name lets Gson also read the camelCase key, so both "from_mid" and "fromMid"
     * fill fromMid.
     */
    @SerializedName(value = "from_mid", alternate = {"fromMid"})
    public String fromMid;
    @SerializedName(value = "img_url", alternate = {"imgUrl"})
    public String imgUrl;
    @SerializedName(value = "video_id", alternate = {"videoId"})
    public String videoId;


    @SerializedName(value = "t_type", alternate = {"tType"})
    public int tType;
}
