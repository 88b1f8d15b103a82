/*
 * Subclasses receive a command string and an integer status code through one abstract method.
 */
package com.synevex.bury;

/**
 * logan 协议调用结果回调
 */
public abstract class OnBuryProtocolStatus {
    public abstract void loganProtocolStatus(String cmd, int statusCode);
}
