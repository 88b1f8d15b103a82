/*
 * Immutable pair of a display title and a numeric type code; only the title has a getter.
 */
package com.elbevio.ubiqask.modules.settings.feedback;

/**
 * 反馈类型：展示文字及其编号
 */
public class FeedbackTypeBean {
    private final String title;
    private final int type;

    public FeedbackTypeBean(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }
}
