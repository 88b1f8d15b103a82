/*
 * Gson shape of a streaming recognition message: a list of ResultBean, each with its text and a
 * list of UtterancesBean whose definite flag marks a finished sentence; callers read the first
 * element of each list.
 */
package com.elbevio.ubiqask.modules.basechat.speechengine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 流式语音识别结果：result[0].text 为当前识别文字，utterances[0].definite 表示该句已断句
 */
public class AsrDataResult {

    /**
     * Null when the key is absent and possibly empty, so check the size before reading index 0.
     */
    @SerializedName("result")
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        @SerializedName("text")
        private String text;

        @SerializedName("utterances")
        private List<UtterancesBean> utterances;

        public String getText() {
            return text;
        }

        public List<UtterancesBean> getUtterances() {
            return utterances;
        }
    }

    public static class UtterancesBean {
        /**
         * A primitive, so it reads false when the JSON omits it.
         */
        @SerializedName("definite")
        private boolean definite;

        public boolean isDefinite() {
            return definite;
        }
    }
}
