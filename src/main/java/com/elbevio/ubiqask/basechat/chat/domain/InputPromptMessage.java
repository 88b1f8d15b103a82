/*
 * Gson model of a prompt with a title and a list of options, each holding only its own title.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 输入提示（快捷回复）：标题与可选项
 */
public class InputPromptMessage {

    @SerializedName("title")
    private String title;

    /**
     * Null when the JSON has no options array.
     */
    @SerializedName("options")
    private List<OptionsBean> options;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    /**
     * One option, holding only its display title.
     */
    public static class OptionsBean {

        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
