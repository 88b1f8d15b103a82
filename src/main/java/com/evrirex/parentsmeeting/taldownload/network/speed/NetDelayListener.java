/*
 * Receives the ping delay text produced before a speed test.
 */
package com.evrirex.parentsmeeting.taldownload.network.speed;

/**
 * Description：网络延迟监听器
 */
public interface NetDelayListener {

    void delayResult(String result);
}
