/*
 * Assembles a RetryerParams through chained setters for the stop, wait, block and retry
 * strategies, like RetryerBuilder but without a time limiter or listeners. Each setter stores its
 * argument and returns this. build() substitutes a factory default for each strategy left null.
 * The result can be passed to Retryer(RetryerParams).
 */
package com.evrirex.common.http.retry;

import com.evrirex.common.http.retry.strategies.BlockStrategies;
import com.evrirex.common.http.retry.strategies.BlockStrategy;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.RetryStrategy;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategy;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategy;

/**
 * 重试参数建造者
 * 配置示例
 * <pre>
 *
 *  RetryerParams params = RetryerParamsBuilder.newBuilder()
 *          .withStopStrategy(StopStrategies.stopAfterAttempt(3))
 *          .withWaitStrategy(WaitStrategies.fixedWait(100, TimeUnit.MILLISECONDS))
 *          .build();
 *
 *
 * </pre>
 *
 * 主要是配置重试策略
 */
public class RetryerParamsBuilder {
    private StopStrategy stopStrategy;
    private WaitStrategy waitStrategy;
    private BlockStrategy blockStrategy;
    private RetryStrategy retryStrategy;

    /**
     * The constructor is private so instances come only from newBuilder().
     */
    private RetryerParamsBuilder() {}

    /**
     * 构造一个新的建造者.
     *
     * @return 重试参数建造者
     */
    public static RetryerParamsBuilder newBuilder() {
        return new RetryerParamsBuilder();
    }

    /**
     * 设置重试间隔策略
     *
     * @param waitStrategy wait strategy 重试间隔策略
     * @return 当前的RetryerParamsBuilder
     */
    public RetryerParamsBuilder withWaitStrategy(WaitStrategy waitStrategy) throws IllegalStateException {
        // A null argument is stored as it is and replaced by the default in build(), so it undoes
        // an earlier setting.
        this.waitStrategy = waitStrategy;
        return this;
    }

    /**
     * 重试策略
     *
     * @param retryStrategy 重试策略
     * @return 当前的RetryerParamsBuilder
     */
    public RetryerParamsBuilder withRetryStrategy(RetryStrategy retryStrategy) throws IllegalStateException {
        this.retryStrategy = retryStrategy;
        return this;
    }

    /**
     * 停止策略
     *
     * @param stopStrategy 停止策略
     * @return 当前的RetryerParamsBuilder
     */
    public RetryerParamsBuilder withStopStrategy(StopStrategy stopStrategy) throws IllegalStateException {
        this.stopStrategy = stopStrategy;
        return this;
    }

    /**
     * 设置阻塞策略
     *
     * @param blockStrategy 阻塞策略
     * @return 当前的RetryerParamsBuilder
     */
    public RetryerParamsBuilder withBlockStrategy(BlockStrategy blockStrategy) throws IllegalStateException {
        this.blockStrategy = blockStrategy;
        return this;
    }

    /**
     * 建造重试参数
     * <p>
     * 未设置的策略使用默认值
     *
     * @return 重试参数
     */
    public RetryerParams build() {
        // These are the same defaults as RetryerBuilder uses, namely neverStop, noWait,
        // threadSleepStrategy and neverRetry, so every getter of the built params returns
        // non-null.
        StopStrategy theStopStrategy = (stopStrategy == null) ? StopStrategies.neverStop() : stopStrategy;
        WaitStrategy theWaitStrategy = (waitStrategy == null) ? WaitStrategies.noWait() : waitStrategy;
        BlockStrategy theBlockStrategy = (blockStrategy == null) ? BlockStrategies.threadSleepStrategy() : blockStrategy;
        RetryStrategy theRetryStrategy = (retryStrategy == null) ? RetryStrategies.neverRetry() : retryStrategy;

        // Retry is passed before block to match the RetryerParams constructor order.
        return new RetryerParams(theStopStrategy, theWaitStrategy, theRetryStrategy, theBlockStrategy);
    }
}
