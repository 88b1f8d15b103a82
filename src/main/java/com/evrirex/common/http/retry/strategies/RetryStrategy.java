/*
 * Decides from one attempt whether another attempt should be made.
 */
package com.evrirex.common.http.retry.strategies;

import com.evrirex.common.http.retry.Attempt;

public interface RetryStrategy {
    boolean needRetry(Attempt attempt);
}
