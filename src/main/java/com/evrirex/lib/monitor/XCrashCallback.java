/*
 * Declares one no-argument callback, onRunningCrash, for implementers to receive.
 */
package com.evrirex.lib.monitor;

public interface XCrashCallback {
    void onRunningCrash();
}
