package com.evrirex.common.http.retry;

/**
 * This runs once after every attempt, before the retry or stop decision, on both the blocking and
 * the async path.
 */
public interface RetryListener {
    /**
     * Invoked when a call attempt is made.
     *
     * @param <V>     The type that the <code>attempt</code> will return
     * @param attempt the attempt
     */
    <V> void onRetry(Attempt<V> attempt);
}
