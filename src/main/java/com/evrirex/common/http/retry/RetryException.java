/*
 * Checked exception whose message gives the failed-attempt count and whose cause is the last
 * attempt's exception, or null when there was none.
 */
package com.evrirex.common.http.retry;

/**
 * 重试停止或等待被中断时抛出，原因是最后一次尝试的异常
 */
public final class RetryException extends Exception {

    public RetryException(int numberOfFailedAttempts, Attempt<?> lastFailedAttempt) {
        super("Retrying failed to complete successfully after " + numberOfFailedAttempts + " attempts.",
                lastFailedAttempt != null && lastFailedAttempt.hasException() ? lastFailedAttempt.getExceptionCause() : null);
    }
}
