/*
 * Runs an operation again and again until a RetryStrategy accepts its outcome or a StopStrategy
 * ends the run, and it offers two modes. call() loops on the calling thread: each try is wrapped
 * as a ResultAttempt or ExceptionAttempt and passed to every listener. It is then judged by the
 * retry strategy, and is either returned, stopped with RetryException, or followed by a blocking
 * wait. enqueue() does the same for OkHttp asynchronously: each completed Call goes through
 * doRetry, and a retry is scheduled with a Handler delay that enqueues a brand-new Call. Both
 * modes share the strategies and listeners fixed at construction.
 */
package com.evrirex.common.http.retry;

import android.os.Handler;

import com.evrirex.common.http.retry.strategies.BlockStrategy;
import com.evrirex.common.http.retry.strategies.RetryStrategy;
import com.evrirex.common.http.retry.strategies.StopStrategy;
import com.evrirex.common.http.retry.strategies.WaitStrategy;
import com.evrirex.common.http.retry.utils.RetryerLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 对方法调用进行重试，
 * 按策略在重试之间等待或停止。
 */
public final class Retryer<V> {

    private static final String TAG = com.evrirex.common.http.retry.Retryer.class.getSimpleName();

    private final WaitStrategy waitStrategy;
    private final BlockStrategy blockStrategy;
    private final StopStrategy stopStrategy;
    private final AttemptTimeLimiter<V> attemptTimeLimiter;
    /**
     * This is null when built from RetryerParams, and both modes then skip listener notification.
     */
    private final Collection<RetryListener> listeners;
    private final RetryStrategy retryStrategy;

    /**
     * Constructor
     *
     * @param attemptTimeLimiter 每次调用使用的时间限制器
     * @param stopStrategy       正在进行的重试尝试应停止的策略
     * @param waitStrategy       要使用的等待策略
     * @param retryStrategy      判断是否需要重试的策略
     * @param blockStrategy      用于从请求重试之前等待，并阻止给定时间。
     * @param listeners          监听重试事件的集合
     */
    public Retryer(AttemptTimeLimiter<V> attemptTimeLimiter,
                   StopStrategy stopStrategy,
                   WaitStrategy waitStrategy,
                   RetryStrategy retryStrategy,
                   BlockStrategy blockStrategy,
                   Collection<RetryListener> listeners) {
        this.attemptTimeLimiter = attemptTimeLimiter;
        this.stopStrategy = stopStrategy;
        this.waitStrategy = waitStrategy;
        this.blockStrategy = blockStrategy;
        this.retryStrategy = retryStrategy;
        this.listeners = listeners;
    }

    /**
     * Only the four strategies come from the params, and no listeners are registered. The time
     * limiter, which only call() uses, stays null, while enqueue() works without it.
     */
    public Retryer(RetryerParams retryParams) {
        this.stopStrategy = retryParams.getStopStrategy();
        this.waitStrategy = retryParams.getWaitStrategy();
        this.blockStrategy = retryParams.getBlockStrategy();
        this.retryStrategy = retryParams.getRetryStrategy();

        this.attemptTimeLimiter = null;
        this.listeners = null;
    }

    private void logd(String msg) {
        RetryerLog.logd(TAG + " " + msg);
    }

    /**
     * 重试执行。该方法会阻塞当前线程，应该在后台线程中调用。
     *
     * @throws ExecutionException 当最后一次尝试抛出异常则抛出该异常
     * @throws RetryException     如果停止重试或等待被中断，则抛出该异常
     * @param callable 要执行的调用
     * @return 调用结果
     */
    public V call(Callable<V> callable) throws ExecutionException, RetryException {
        // There is one start time for the whole loop, so getDelaySinceFirstAttempt grows across
        // attempts. For example, a second attempt ending 1.2 s after the first began reports 1200.
        long startTime = System.nanoTime();
        for (int attemptNumber = 1; ; attemptNumber++) {
            logd("V call " + attemptNumber);
            Attempt<V> attempt;
            try {
                V result = attemptTimeLimiter.call(callable);
                attempt = new ResultAttempt<V>(result, attemptNumber, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), startTime);
            } catch (Throwable t) {
                attempt = new ExceptionAttempt<V>(t, attemptNumber, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), startTime);
            }

            if (listeners != null) {
                for (RetryListener listener : listeners) {
                    listener.onRetry(attempt);
                }
            }

            // When no retry is needed the attempt is unwrapped: a result is returned, while an
            // exception attempt rethrows its ExecutionException to the caller.
            if (!retryStrategy.needRetry(attempt)) {
                return attempt.get();
            }

            // Stopping is checked only after the retry strategy asks for another try, so an
            // accepted result is returned even on the last allowed attempt.
            if (stopStrategy.shouldStop(attempt)) {
                throw new RetryException(attemptNumber, attempt);
            } else {
                long sleepTime = waitStrategy.computeSleepTime(attempt);
                try {
                    blockStrategy.block(sleepTime);
                } catch (InterruptedException e) {
                    // The InterruptedException cleared the interrupt flag, so it is restored here
                    // so that callers further up can still see the thread was interrupted.
                    Thread.currentThread().interrupt();
                    throw new RetryException(attemptNumber, attempt);
                }
            }
        }
    }

    /**
     * 创建异步请求的回调，根据策略决定重试或回调结果
     *
     * @param request        重试请求
     * @param resultCallback 最终结果回调
     */
    private Callback createRetryerCallback(final RetryerRequest request, final Callback resultCallback) {
        // This is captured when the callback is made. enqueue builds a new callback for every
        // attempt, so delays are measured from the latest enqueue, not from the first one.
        final long startTime = System.nanoTime();
        // The handler is resolved on the thread calling enqueue, so delayed retries are posted
        // back to that thread's Looper, or to the main thread if it has none.
        final Handler dispatchHandler = RetryDispatcher.getInstance().getOrCreateDispatchHandler();
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                logd(" onFailure " + call.isCanceled() + " " + call.isExecuted() + " " + call.request().url());
                // Only a call that was actually executed is considered for retry; otherwise the
                // failure is passed straight through.
                if (call.isExecuted()) {
                    try {
                        doRetry(call, null, e, resultCallback);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        // If doRetry itself throws, the caller gets the original network failure
                        // instead of the secondary error.
                        resultCallback.onFailure(call, e);
                    }
                } else {
                    resultCallback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                logd("onResponse... " + response.code() + " " + response.isSuccessful() + " " + call.request().url());
                // Every response, successful or not, goes through doRetry, which decides whether
                // to hand it on or to retry.
                doRetry(call, response, null, resultCallback);
            }

            private void doRetry(Call call, Response response, IOException throwable, Callback resultCallback) throws IOException {
                // A cancelled request ends the chain: any response is closed, and onFailure
                // receives the IOException, which is null when this came from onResponse.
                if (request.isNeedCancel()) {
                    if (response != null) {
                        response.close();
                    }
                    resultCallback.onFailure(call, throwable);
                    return;
                }
                // The count lives on the request object, so it carries over between the separate
                // Call objects of successive attempts.
                request.setRequestCount(request.getRequestCount() + 1);
                int attemptNumber = request.getRequestCount();
                logd("doRetry " + attemptNumber + " " + request.isNeedCancel() + " " + call.isCanceled());
                Attempt<Response> attempt;
                // On the failure path the IOException is wrapped as an exception attempt, so
                // strategies see hasException() as true.
                try {
                    if (throwable != null) {
                        attempt = new ExceptionAttempt<>(throwable, attemptNumber, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), startTime);
                    } else {
                        attempt = new ResultAttempt<>(response, attemptNumber, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), startTime);
                    }
                } catch (Throwable t) {
                    attempt = new ExceptionAttempt<>(t, attemptNumber, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), startTime);
                }

                if (listeners != null) {
                    for (RetryListener listener : listeners) {
                        listener.onRetry(attempt);
                    }
                }

                // needRetry is true when a retry strategy exists and reports that no retry is
                // needed, that is, when the outcome is accepted.
                boolean needRetry = (retryStrategy != null && !retryStrategy.needRetry(attempt));
                // This branch is entered when the outcome is accepted, or when a response arrived
                // on a call that was already cancelled. A failure is reported at once, and an
                // accepted response with no detector is delivered as it is.
                if ((throwable == null && call.isCanceled()) || needRetry) {
                    if (throwable != null) {
                        resultCallback.onFailure(call, throwable);
                        return;
                    }
                    if (needRetry && request.getResponseDataDetector() == null) {
                        resultCallback.onResponse(call, response);
                        return;
                    }
                    try {
                        // With a detector, onResult on the body text decides: 0 delivers the
                        // response. Any other value, or an error while reading, falls through to
                        // the stop check and possibly a retry.
                        RetryerRequest.ResponseDataDetector responseDataDetector = request.getResponseDataDetector();
                        if (responseDataDetector != null && response.body() != null) {
                            // 读取副本，不消耗原始响应体
                            BufferedSource source = response.body().source();
                            source.request(Long.MAX_VALUE); // Buffer the entire body.
                            Buffer bufferCopy = source.buffer().clone();
                            String bodyStr = bufferCopy.readString(StandardCharsets.UTF_8);
                            if (responseDataDetector.onResult(bodyStr) == 0) {
                                resultCallback.onResponse(call, response);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        RetryerLog.loge("执行响应失败.");
                    }
                }

                // hasException here means the stop strategy ended retrying. The last outcome is
                // then delivered as a failure or as the response, whichever it was.
                boolean hasException = (stopStrategy != null && stopStrategy.shouldStop(attempt));
                if (hasException) {
                    if (throwable != null) {
                        resultCallback.onFailure(call, throwable);
                    } else {
                        resultCallback.onResponse(call, response);
                    }
                    return;
                }

                // The response is dropped only when a retry follows, so it is released before the
                // next call starts.
                if (response != null) {
                    response.close();
                }
                // Without a wait strategy the retry follows after
                // RetryerConfig.DEFAULT_RETRY_INTERVAL, which is 300 ms, since postDelayed takes
                // milliseconds.
                if (waitStrategy != null) {
                    enqueueRetry(request, resultCallback, waitStrategy.computeSleepTime(attempt));
                } else {
                    enqueueRetry(request, resultCallback, RetryerConfig.DEFAULT_RETRY_INTERVAL);
                }

            }

            private void enqueueRetry(final RetryerRequest request, final Callback callback, final long sleepTime) {
                logd("enqueueRetry: " + sleepTime);
                // The retry is posted instead of run directly, so the wait never blocks the OkHttp
                // callback thread; the Runnable starts a fresh enqueue with a new Call.
                dispatchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enqueue(request, callback);
                    }
                }, sleepTime);
            }
        };
    }

    public void enqueue(RetryerRequest request, Callback callback) {
        // A call generator produces a fresh Call for each attempt, because an OkHttp Call can be
        // executed only once.
        Call newCall = request.getCallGenerator().createCall();
        logd("Start Retyer enqueue: " + newCall.request().url());
        newCall.enqueue(createRetryerCallback(request, callback));
    }

    /**
     * Holds the outcome of an attempt that returned normally. The result may be null, and
     * getExceptionCause is the only accessor that throws.
     */
    static final class ResultAttempt<R> implements Attempt<R> {
        private final R result;
        private final long attemptNumber;
        private final long delaySinceFirstAttempt;
        private long startCallTimestamp;

        public ResultAttempt(R result, long attemptNumber, long delaySinceFirstAttempt, long startCallTimestamp) {
            this.result = result;
            this.attemptNumber = attemptNumber;
            this.delaySinceFirstAttempt = delaySinceFirstAttempt;
            this.startCallTimestamp = startCallTimestamp;
        }

        @Override
        public R get() throws ExecutionException {
            return result;
        }

        @Override
        public R getResult() throws IllegalStateException {
            return result;
        }

        @Override
        public boolean hasException() {
            return false;
        }

        @Override
        public boolean hasResult() {
            return true;
        }

        @Override
        public Throwable getExceptionCause() throws IllegalStateException {
            throw new IllegalStateException(
                    "The attempt resulted in a result, not in an exception");
        }

        @Override
        public long getAttemptNumber() {
            return this.attemptNumber;
        }

        @Override
        public long getDelaySinceFirstAttempt() {
            return this.delaySinceFirstAttempt;
        }

        @Override
        public long getFirstCallTimestamp() {
            // A negative start time is replaced lazily by the current nanoTime and then kept, so
            // later calls return the same value.
            if (startCallTimestamp < 0) {
                startCallTimestamp = System.nanoTime();
            }
            return startCallTimestamp;
        }
    }

    /**
     * Holds the outcome of an attempt that threw; the cause is wrapped in an ExecutionException
     * once, at construction.
     */
    static final class ExceptionAttempt<R> implements Attempt<R> {

        private final ExecutionException e;
        private final long attemptNumber;
        private final long delaySinceFirstAttempt;
        private long startCallTimestamp;

        public ExceptionAttempt(Throwable cause, long attemptNumber, long delaySinceFirstAttempt, long startCallTimestamp) {
            this.e = new ExecutionException(cause);
            this.attemptNumber = attemptNumber;
            this.delaySinceFirstAttempt = delaySinceFirstAttempt;
            this.startCallTimestamp = startCallTimestamp;
        }

        @Override
        public R get() throws ExecutionException {
            // Throws the same ExecutionException instance every time, and this is what call()
            // propagates to its caller.
            throw e;
        }

        @Override
        public R getResult() throws IllegalStateException {
            throw new IllegalStateException(
                    "The attempt resulted in an exception, not in a result");
        }

        @Override
        public boolean hasException() {
            return true;
        }

        @Override
        public boolean hasResult() {
            return false;
        }

        @Override
        public Throwable getExceptionCause() throws IllegalStateException {
            // Unwraps the ExecutionException made in the constructor and returns the original
            // Throwable.
            return e.getCause();
        }

        @Override
        public long getAttemptNumber() {
            return attemptNumber;
        }

        @Override
        public long getDelaySinceFirstAttempt() {
            return delaySinceFirstAttempt;
        }

        @Override
        public long getFirstCallTimestamp() {
            if (startCallTimestamp < 0) {
                startCallTimestamp = System.nanoTime();
            }
            return startCallTimestamp;
        }
    }

    /**
     * 包装Retryer和Callable，以执行重试调用
     */
    public static class RetryerCallable<X> implements Callable<X> {
        private Retryer<X> retryer;
        private Callable<X> callable;

        /**
         * The constructor is private, so instances come only from wrap(). Nothing runs until
         * call() is invoked, which then blocks like Retryer.call.
         */
        private RetryerCallable(Retryer<X> retryer, Callable<X> callable) {
            this.retryer = retryer;
            this.callable = callable;
        }

        /**
         * @see Retryer#call(Callable) Retryer#call(Callable)
         */
        public X call() throws ExecutionException, RetryException {
            return retryer.call(callable);
        }
    }

    /**
     * 包装可调用对象重试
     *
     * @param callable 可调用对象
     * @return 可调用的包装器
     */
    public RetryerCallable<V> wrap(Callable<V> callable) {
        // Each wrap returns a new wrapper that shares this Retryer's strategies and listeners.
        return new RetryerCallable<V>(this, callable);
    }


}
