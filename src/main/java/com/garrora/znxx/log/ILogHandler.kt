/*
 * Callback for one log record; KLog installs one that forwards records to XLogHelper.
 */
package com.garrora.znxx.log

interface ILogHandler {
    fun onLog(level: LogLevel, tag: String?, msg: String?, customKey: String?)
}
