/*
 * Collects optional strategies, a time limiter and listeners for a Retryer through chained
 * setters, then fills every unset piece with a factory default in build(). Each setter only stores
 * its argument and returns this, so later calls for the same strategy overwrite earlier ones.
 * Listeners, by contrast, accumulate in registration order. A null argument simply means the
 * default is used at build time.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 重试建造者
 * 配置示例
 * <pre>
 *
 *  Retryer<Boolean> r = RetryerBuilder.<Boolean>newBuilder()
 *          .withStopStrategy(StopStrategies.stopAfterAttempt(3))
 *          .withWaitStrategy(WaitStrategies.fixedWait(100, TimeUnit.MILLISECONDS))
 *          .build();
 *
 *
 * </pre>
 *
 * 主要是配置重试策略
 * @param <V> 方法的返回类型.
 */
public class RetryerBuilder<V> {
    private RetryStrategy retryStrategy;
    private StopStrategy stopStrategy;
    private WaitStrategy waitStrategy;
    private BlockStrategy blockStrategy;
    private AttemptTimeLimiter<V> attemptTimeLimiter;
    /**
     * Listeners are appended, not replaced, so adding the same listener twice makes it fire twice
     * per attempt.
     */
    private List<RetryListener> listeners = new ArrayList<RetryListener>();

    /**
     * The constructor is private so building starts from newBuilder(), whose type witness, as in
     * RetryerBuilder.<Response>newBuilder(), fixes V.
     */
    private RetryerBuilder() {}

    /**
     * 构造一个新的建造者.
     *
     * @param <V> 被包装对象返回类型
     * @return 重试建造者
     */
    public static <V> RetryerBuilder<V> newBuilder() {
        return new RetryerBuilder<V>();
    }

    /**
     * 设置重试收听器
     *
     * @param listener 重试侦听器，该侦听器作为方法监控重试
     * @return 当前的RetryBuilder
     */
    public RetryerBuilder<V> withRetryListener(RetryListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * 设置重试间隔策略
     *
     * @param waitStrategy wait strategy 重试间隔策略
     * @return 当前的RetryBuilder
     */
    public RetryerBuilder<V> withWaitStrategy(WaitStrategy waitStrategy) throws IllegalStateException {
        // Passing null clears an earlier choice, and build() then falls back to the default.
        this.waitStrategy = waitStrategy;
        return this;
    }

    /**
     * 重试策略
     *
     * @param retryStrategy 重试策略
     * @return 当前的RetryBuilder
     */
    public RetryerBuilder<V> withRetryStrategy(RetryStrategy retryStrategy) throws IllegalStateException {
        this.retryStrategy = retryStrategy;
        return this;
    }

    /**
     * 停止策略
     *
     * @param stopStrategy 停止策略
     * @return 当前的RetryBuilder
     */
    public RetryerBuilder<V> withStopStrategy(StopStrategy stopStrategy) throws IllegalStateException {
        this.stopStrategy = stopStrategy;
        return this;
    }

    /**
     * 设置阻塞策略
     *
     * @param blockStrategy 阻塞策略
     * @return 当前的RetryBuilder
     */
    public RetryerBuilder<V> withBlockStrategy(BlockStrategy blockStrategy) throws IllegalStateException {
        this.blockStrategy = blockStrategy;
        return this;
    }

    /**
     * 设置尝试时间限制
     *
     * @param attemptTimeLimiter 尝试时间限制器
     * @return 当前的RetryBuilder
     */
    public RetryerBuilder<V> withAttemptTimeLimiter(AttemptTimeLimiter<V> attemptTimeLimiter) {
        this.attemptTimeLimiter = attemptTimeLimiter;
        return this;
    }

    /**
     * 建造重试
     * <p>
     * 未设置的策略使用默认值
     *
     * @return 用于包装 {@link java.util.concurrent.Callable} 调用的重试对象
     */
    public Retryer<V> build() {
        // The defaults are noTimeLimit, neverStop, noWait, threadSleepStrategy and neverRetry, so
        // after build() every strategy and the limiter are non-null.
        AttemptTimeLimiter<V> theAttemptTimeLimiter = (attemptTimeLimiter == null) ? AttemptTimeLimiters.<V>noTimeLimit() : attemptTimeLimiter;
        StopStrategy theStopStrategy = (stopStrategy == null) ? StopStrategies.neverStop() : stopStrategy;
        WaitStrategy theWaitStrategy = (waitStrategy == null) ? WaitStrategies.noWait() : waitStrategy;
        BlockStrategy theBlockStrategy = (blockStrategy == null) ? BlockStrategies.threadSleepStrategy() : blockStrategy;
        RetryStrategy theRetryStrategy = (retryStrategy == null) ? RetryStrategies.neverRetry() : retryStrategy;

        // The builder's own list is passed without copying, so listeners added to this builder
        // after build() also reach the returned Retryer.
        return new Retryer<V>(theAttemptTimeLimiter, theStopStrategy, theWaitStrategy, theRetryStrategy, theBlockStrategy, listeners);
    }
}
