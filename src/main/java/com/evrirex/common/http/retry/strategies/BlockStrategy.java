/*
 * Pauses the caller for the given time and may be interrupted.
 */
package com.evrirex.common.http.retry.strategies;

public interface BlockStrategy {
    void block(long sleepTime) throws InterruptedException;
}
