package com.elbevio.ubiqask.modules.topic.domain;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuestionAnswerDTO implements Serializable {

    /**
     * Transient keeps this UI expand flag out of Gson and Java serialization, so it resets to
     * false after parsing or restoring.
     */
    public transient Boolean isExpand = false;
    @SerializedName("solution")
    public List<SolutionStepDTO> solution = null;
    /**
     * The lenient adapter lets a non-plain-int "question" value still bind to this field.
     */
    @JsonAdapter(LenientIntAdapter.class)
    @SerializedName("question")
    public Integer questionIndex = 0;


    /**
     * One step of a solution; the two Transient flags drive the tag animation and are never parsed
     * or sent.
     */
    public static class SolutionStepDTO implements Serializable {
        private transient boolean isTipShow = false; // 是否显示添加标签动画
        private transient boolean isTipSwitch = false; //动画开关

        @SerializedName("title")
        private String title = null;
        @SerializedName("detail")
        public String detail = null;
        /**
         * Kept as an Int rather than a Boolean because the payload carries it as a number.
         */
        @SerializedName("isLast")
        private int isLast = 0;
        @JsonAdapter(LenientIntAdapter.class)
        @SerializedName("msgNum")
        public int msgNum = 0;
        @JsonAdapter(LenientIntAdapter.class)
        @SerializedName("question")
        public int questionIndex = 0;
        @SerializedName("script")
        public String script = null;
        @JsonAdapter(LenientIntAdapter.class)
        @SerializedName("step")
        public int step = 0;

        public boolean isTipShow() {
            return isTipShow;
        }

        public void setTipShow(boolean tipShow) {
            isTipShow = tipShow;
        }

        public boolean isTipSwitch() {
            return isTipSwitch;
        }

        public void setTipSwitch(boolean tipSwitch) {
            isTipSwitch = tipSwitch;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIsLast() {
            return isLast;
        }

        public void setIsLast(int isLast) {
            this.isLast = isLast;
        }
    }

}
