package com.midatec.omni;

/**
 * Identifiers at the head of the 24-byte message header: 16 identifier bytes, then an 8-byte value.
 */
public class EngineConfig {
    // 透传消息（SEI）
    public static final byte[] SEI_IRC_UUID = {-88, 95, -28, -24, 27, 105, 17, -24, -123, -126, 0, 80, -62, 73, 0, 72};
    // 时间戳消息，与 VolcEngine.setTimestamp 的头一致
    public static final byte[] SEI_TS_UUID = {-88, 95, -28, -23, 27, 105, 17, -24, -123, -126, 0, 80, -62, 73, 0, 72};
    // AI 房间消息
    public static final byte[] AI_MSG_UUID = {-88, 95, -28, -22, 27, 105, 17, -24, -123, -126, 0, 80, -62, 73, 0, 72};
}
