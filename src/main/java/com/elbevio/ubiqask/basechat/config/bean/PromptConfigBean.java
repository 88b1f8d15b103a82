/*
 * Gson model of the inspiration prompt config: a list of AttachmentsBean entries, each read from
 * the JSON keys named in its annotations. The list stays null when the JSON has no attachments
 * key, so callers must null-check it before iterating.
 */
package com.elbevio.ubiqask.basechat.config.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 灵感提示配置（inspiration_config）：一组可点的提示项
 */
public class PromptConfigBean {

    @SerializedName("attachments")
    private List<AttachmentsBean> attachments;

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    /**
     * Static nested, so instances need no outer PromptConfigBean. It has only getters, so its
     * values come from deserialization alone.
     */
    public static class AttachmentsBean {

        @SerializedName("type")
        private int type;

        @SerializedName("content_type")
        private String contentType;

        @SerializedName("title")
        private String title;

        @SerializedName("content")
        private String content;

        @SerializedName("quick_uuid")
        private String quickUuid;

        public int getType() {
            return type;
        }

        public String getContentType() {
            return contentType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getQuickUuid() {
            return quickUuid;
        }
    }
}
