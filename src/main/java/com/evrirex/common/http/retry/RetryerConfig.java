/*
 * Shared retry constants; the interval is used as a millisecond delay.
 */
package com.evrirex.common.http.retry;

/**
 *
 * Retryer配置
 *
 */
public class RetryerConfig {
    public static final boolean RETRYER_ENABLE = true;
    /**
     * 重试间隔时间
     */
    public static final int DEFAULT_RETRY_INTERVAL = 300;
}
