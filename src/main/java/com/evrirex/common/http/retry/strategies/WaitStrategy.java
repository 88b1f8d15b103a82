/*
 * Computes from the given attempt how long to wait before the next one.
 */
package com.evrirex.common.http.retry.strategies;

import com.evrirex.common.http.retry.Attempt;

public interface WaitStrategy {
    long computeSleepTime(Attempt attempt);
}
