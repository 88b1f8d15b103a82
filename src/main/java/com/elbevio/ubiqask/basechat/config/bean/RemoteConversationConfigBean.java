/*
 * Holds one threshold in seconds read from JSON, which defaults to two hours.
 */
package com.elbevio.ubiqask.basechat.config.bean;

import com.google.gson.annotations.SerializedName;

public class RemoteConversationConfigBean {

    /**
     * 2 * 60 * 60 = 7200 seconds. The class has no setter for this value.
     */
    public static final int DEFAULT_SECONDS = 2 * 60 * 60;

    @SerializedName("recreate_after_sleep_seconds")
    int recreateAfterSleepSeconds = DEFAULT_SECONDS; // 默认 2 小时

    public int getRecreateAfterSleepSeconds() {
        return recreateAfterSleepSeconds;
    }
}
