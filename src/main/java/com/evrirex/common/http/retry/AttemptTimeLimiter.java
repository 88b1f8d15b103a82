package com.evrirex.common.http.retry;

import java.util.concurrent.Callable;

/**
 * Retryer.call sends every attempt through this limiter. It is unused by the enqueue path.
 */
public interface AttemptTimeLimiter<V> {

    /**
     * Call operation with time limiter.
     *
     * @param callable A callable which the computation for a call method
     * @return the computed result of callable
     * @throws Exception if the specified callable throw the exception
     */
    public V call(Callable<V> callable) throws Exception;

}
