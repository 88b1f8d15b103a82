/*
 * Decides from one attempt whether retrying should end entirely.
 */
package com.evrirex.common.http.retry.strategies;

import com.evrirex.common.http.retry.Attempt;

public interface StopStrategy {
    boolean shouldStop(Attempt attempt);
}
