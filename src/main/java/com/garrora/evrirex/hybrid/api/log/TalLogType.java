/*
 * Severity level passed with a message to TalLogCallback.printLog.
 */
package com.garrora.evrirex.hybrid.api.log;

public enum TalLogType {
    D,
    I,
    W,
    E,
    ;
}
