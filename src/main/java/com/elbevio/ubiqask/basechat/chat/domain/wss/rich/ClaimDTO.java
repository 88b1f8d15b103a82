/*
 * Gson model for a claim block: a nested title object with text and icon, plus a content title and
 * a content body as plain strings.
 */
package com.elbevio.ubiqask.basechat.chat.domain.wss.rich;

import com.google.gson.annotations.SerializedName;

public class ClaimDTO {
    @SerializedName("title")
    public TitleDTO title;
    @SerializedName("content_title")
    public String contentTitle;
    @SerializedName("content")
    public String content;

    public static class TitleDTO {
        @SerializedName("text")
        public String text;
        @SerializedName("icon")
        public String icon;
    }
}
