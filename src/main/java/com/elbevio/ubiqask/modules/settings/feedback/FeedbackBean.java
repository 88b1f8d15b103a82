/*
 * Write-only holder of feedback text and attachment addresses: it has setters but no getters.
 */
package com.elbevio.ubiqask.modules.settings.feedback;

import java.util.List;

/**
 * 反馈内容：文字和附件图片地址，以JSON提交
 */
public class FeedbackBean {
    private String text;
    private List<String> attachments;

    public void setText(String text) {
        this.text = text;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }
}
