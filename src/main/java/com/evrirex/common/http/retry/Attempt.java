package com.evrirex.common.http.retry;

import java.util.concurrent.ExecutionException;

/**
 * 一次重试操作
 *
 */
public interface Attempt<V> {
    /**
     * 重试调用的结果
     *
     * 不能阻塞，会立即返回重试任务的执行结果
     * @return 执行结果
     * @throws ExecutionException if the computation threw an exception 如果发生异常，则包装为{ExecutionException}
     */
    V get() throws ExecutionException;

    /**
     * 返回结果
     * @return 返回值，如果有异常，则抛出{@code IllegalStateException}
     */
    V getResult() throws IllegalStateException;

    /**
     * 返回异常对象信息
     * 执行运行期间异常信息
     * @return 异常，如果没有异常，则抛出{@code IllegalStateException}
     */
    Throwable getExceptionCause() throws IllegalStateException;

    /**
     * 重试次数
     *
     * 从 1 开始。
     *
     * @return 返回重试次数
     */
    long getAttemptNumber();

    /**
     * 首次重试开始到目前花费的时间
     *
     * @return delay 单位毫秒
     */
    long getDelaySinceFirstAttempt();

    /**
     * 首次调用时间戳
     * @return 首次调用时间戳，单位纳秒
     */
    long getFirstCallTimestamp();

    /**
     * 是否发生异常
     * @return true - 发生异常
     */
    boolean hasException();

    /**
     * 是否有结果产生
     * @return true - 有结果。
     */
    boolean hasResult();
}
