/*
 * Names five RTC connection states: disconnected, connecting, connected, reconnecting and failed.
 */
package com.midatec.omni.listener;

/**
 RTC 连接状态枚举
 */
public enum RTCConnectionStateType {
    RTCConnectionStateTypeDisconnected,
    RTCConnectionStateTypeConnecting,
    RTCConnectionStateTypeConnected,
    RTCConnectionStateTypeReconnecting,
    RTCConnectionStateTypeFailed
}
