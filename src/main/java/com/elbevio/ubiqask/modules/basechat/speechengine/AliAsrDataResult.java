/*
 * Gson shape of one recognition callback. The nested Header and Payload mirror the JSON objects:
 * callers read getHeader().getName() to tell the event apart and getPayload().getResult() for the
 * sentence text.
 */
package com.elbevio.ubiqask.modules.basechat.speechengine;

import com.google.gson.annotations.SerializedName;

/**
 * 实时语音识别回调的 JSON：header.name 为事件名（TranscriptionResultChanged / SentenceEnd），
 * payload.result 为当前句的识别文字
 */
public class AliAsrDataResult {

    /**
     * Either object stays null when the JSON lacks that key, so check it before reading the nested
     * field.
     */
    @SerializedName("header")
    private Header header;

    @SerializedName("payload")
    private Payload payload;

    public Header getHeader() {
        return header;
    }

    public Payload getPayload() {
        return payload;
    }

    public static class Header {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Payload {
        @SerializedName("result")
        private String result;

        public String getResult() {
            return result;
        }
    }
}
