/*
 * Gson model for a suggestion payload holding input hints and two action lists. The suggested and
 * attached lists are parsed into the same SuggestedActionsDTO shape.
 */
package com.elbevio.ubiqask.basechat.chat.domain.suggestion;

import com.google.gson.annotations.SerializedName;
import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage;

import java.util.List;

public class SuggestionDTO {
    @SerializedName("input_hints")
    public InputHintsDTO inputHints;

    @SerializedName("suggested_actions")
    public SuggestedActionsDTO suggestedActions;

    @SerializedName("attached_actions")
    public SuggestedActionsDTO attachedActions;


    /**
     * Hint block whose name can be compared with the two NAME_ constants and whose hints hold
     * prompt messages.
     */
    public static class InputHintsDTO {
        @SerializedName("name")
        public String name;
        @SerializedName("value")
        public String value;
        @SerializedName("hints")
        public List<InputPromptMessage> hints;
        /**
         * Each constant's identifier and its string value differ, so match on the string the
         * payload sends, not on the identifier.
         */
        public static final String NAME_REMOVE_LAST = "disableAudio";
        public static final String NAME_EXPECTING_AUDIO = "expectingAudio";
        /**
         * Read as an int, so a missing click_deleted key gives 0.
         */
        @SerializedName("click_deleted")
        public int clickDeleted;//	0/1	1点击条目自动删除
    }
}
