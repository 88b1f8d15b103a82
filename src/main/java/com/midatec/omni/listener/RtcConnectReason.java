package com.midatec.omni.listener;

/**
 * Why the connection state changed; the code is the ordinal that the engines report.
 */
public enum RtcConnectReason {
    CONNECTION_CHANGED_CONNECTING,
    CONNECTION_CHANGED_JOIN_SUCCESS,
    CONNECTION_CHANGED_INTERRUPTED,
    CONNECTION_CHANGED_BANNED_BY_SERVER,
    CONNECTION_CHANGED_JOIN_FAILED,
    CONNECTION_CHANGED_LEAVE_CHANNEL;

    public static String getReason(int code) {
        if (code < 0 || code >= values().length) {
            return "CONNECTION_CHANGED_UNKNOWN_" + code;
        }
        return values()[code].name();
    }
}
