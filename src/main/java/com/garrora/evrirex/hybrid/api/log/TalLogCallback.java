/*
 * Receives a log message with its TalLogType level; registered through TalHybrid.setupLog.
 */
package com.garrora.evrirex.hybrid.api.log;

public interface TalLogCallback {
    void printLog(TalLogType logType, final String message);
}
