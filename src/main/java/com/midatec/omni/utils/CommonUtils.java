package com.midatec.omni.utils;

import com.midatec.omni.EngineConfig;

/**
 * Tells the message kinds apart by the 16-byte identifier at the start of their 24-byte header.
 */
public class CommonUtils {
    public static boolean isIRCMsg(byte[] msg) {
        return startsWith(msg, EngineConfig.SEI_IRC_UUID);
    }

    public static boolean isTSMsg(byte[] msg) {
        return startsWith(msg, EngineConfig.SEI_TS_UUID);
    }

    public static boolean isAIMsg(byte[] msg) {
        return startsWith(msg, EngineConfig.AI_MSG_UUID);
    }

    private static boolean startsWith(byte[] msg, byte[] head) {
        if (msg == null || msg.length < head.length) {
            return false;
        }
        for (int i = 0; i < head.length; i++) {
            if (msg[i] != head[i]) {
                return false;
            }
        }
        return true;
    }
}
