/*
 * Gson model for a list of suggested actions. Each action carries a title, a type string, a value,
 * prompt messages and an integer action type. The nested constants give callers fixed values to
 * compare type and actionType against.
 */
package com.elbevio.ubiqask.basechat.chat.domain.suggestion;

import com.google.gson.annotations.SerializedName;
import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage;

import java.util.List;

public class SuggestedActionsDTO {
    @SerializedName("actions")
    public List<ActionsDTO> actions;

    public static class ActionsDTO {
        @SerializedName("title")
        public String title;
        @SerializedName("type")
        public String type;
        @SerializedName("value")
        public String value;
        @SerializedName("prompt")
        public List<InputPromptMessage> prompt;
        @SerializedName("action_type")
        public int actionType;//选择行为 1：填充input输入框内容
        //辅助输入
        public static final String TYPE_EXTRA_INPUT = "extra_input";

        /**
         * Matches the value 1 in actionType. Gson leaves actionType at 0 when the action_type key
         * is absent, so such actions never match this constant.
         */
        public static final int ACTION_TYPE_FILL_INPUT = 1;

    }
}
