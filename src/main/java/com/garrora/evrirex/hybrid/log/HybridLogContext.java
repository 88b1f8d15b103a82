/*
 * Passes log messages to one replaceable callback and drops debug-level messages.
 */
package com.garrora.evrirex.hybrid.log;

import com.garrora.evrirex.hybrid.api.log.TalLogCallback;
import com.garrora.evrirex.hybrid.api.log.TalLogType;

/**
 * 标准输出日志
 */
class HybridLogContext {

    private TalLogCallback mLogCall;

    void print(TalLogType type, String msg) {
        // D messages never reach the callback, whatever callback is set.
        if (type == TalLogType.D) {
            return;
        }
        // The local copy keeps the null check and the call on the same reference.
        TalLogCallback mLogCall = this.mLogCall;
        if (mLogCall != null) {
            mLogCall.printLog(type, msg);
        }
    }

    void set(TalLogCallback callback) {
        this.mLogCall = callback;
    }

}
