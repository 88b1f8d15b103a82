/*
 * Gson model for one audio chunk: its position index, url, content type, length in milliseconds
 * and format.
 */
package com.elbevio.ubiqask.basechat.chat.domain.wss.rich;

import com.google.gson.annotations.SerializedName;

public class ChunksDTO {
    @SerializedName("index")
    public long index;
    @SerializedName("url")
    public String url;
    @SerializedName("content_type")
    public String contentType;
    /**
     * 时长，单位毫秒
     */
    @SerializedName("duration")
    public long duration;

    @SerializedName("format")
    public String format;
}
