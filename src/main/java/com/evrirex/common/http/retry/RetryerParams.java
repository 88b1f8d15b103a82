/*
 * Carries the four strategies into Retryer's params constructor. Each field is set once and
 * exposed only through getters.
 */
package com.evrirex.common.http.retry;

import com.evrirex.common.http.retry.strategies.BlockStrategy;
import com.evrirex.common.http.retry.strategies.RetryStrategy;
import com.evrirex.common.http.retry.strategies.StopStrategy;
import com.evrirex.common.http.retry.strategies.WaitStrategy;

public class RetryerParams {
    private StopStrategy stopStrategy;
    private WaitStrategy waitStrategy;
    private BlockStrategy blockStrategy;
    private RetryStrategy retryStrategy;

    /**
     * The argument order puts the retry strategy before the block strategy, unlike the field
     * order, and RetryerParamsBuilder.build passes them in this order.
     */
    public RetryerParams(StopStrategy stopStrategy, WaitStrategy waitStrategy, RetryStrategy retryStrategy, BlockStrategy blockStrategy) {
        this.stopStrategy = stopStrategy;
        this.waitStrategy = waitStrategy;
        this.blockStrategy = blockStrategy;
        this.retryStrategy = retryStrategy;
    }

    public StopStrategy getStopStrategy() {
        return stopStrategy;
    }

    public WaitStrategy getWaitStrategy() {
        return waitStrategy;
    }

    public BlockStrategy getBlockStrategy() {
        return blockStrategy;
    }

    public RetryStrategy getRetryStrategy() {
        return retryStrategy;
    }
}
