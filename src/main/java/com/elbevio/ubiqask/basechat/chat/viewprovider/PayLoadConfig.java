/*
 * Payload key constants for chat item view providers. Each value is the same text as its constant
 * name, which keeps every key distinct and readable when compared or logged.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider;

public class PayLoadConfig {
    public static final String PAYLOAD_RICH_STATUS = "PAYLOAD_RICH_STATUS";
    public static final String PAYLOAD_RICH_AUDIO_STATUS = "PAYLOAD_RICH_AUDIO_STATUS";
    public static final String PAYLOAD_SEND_STATUS = "PAYLOAD_SEND_STATUS";
    public static final String PAYLOAD_CONTENT = "PAYLOAD_CONTENT";
    public static final String PAYLOAD_TTS = "PAYLOAD_TTS";

    public static final String PAYLOAD_TTS_START = "PAYLOAD_TTS_START";

    public static final String PAYLOAD_TTS_END = "PAYLOAD_TTS_END";

    public static final String PAYLOAD_IDENTIFY = "PAYLOAD_IDENTIFY";
}
