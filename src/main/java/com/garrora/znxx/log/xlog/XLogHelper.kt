/*
 * Wraps the xlog appender in one process-wide object. initXLog chooses the log and cache
 * directories, configures Log and opens the appender. After that, i, e, w, f and d write through
 * Log only while mxLogImp is set, and otherwise drop the message. Each write counts toward
 * periodic directory cleanup and a flush at most once a minute. i, e, w and f can also forward a
 * JSON record to SLSProducer.
 */
package com.garrora.znxx.log.xlog

import android.content.Context
import com.garrora.znxx.log.ILogConfig
import com.garrora.znxx.log.sls.SLSProducer
import org.json.JSONObject

object XLogHelper {

    const val TAG = "XLogHelper"
    private var mxLogImp: Xlog? = null;
    private var mIXLogConfig: ILogConfig? = null;

    private var mContext: Context? = null;

    init {
        // A load failure here fails the object's initialization. It is therefore thrown at the
        // first access to XLogHelper, outside the try blocks in initXLog.
        System.loadLibrary("c++_shared_xlog")
        System.loadLibrary("marsxlog_xlog")
    }

    private var mIsDebug: Boolean = false;
    private var LOG_DIR = "";
    private var CACHE_DIR = "";

    fun initXLog(context: Context, isDebug: Boolean, logDir: String?, ixLogConfig: ILogConfig) {
        // The package name becomes the file prefix and, with dots and colons replaced, the default
        // log folder.
        val nameFix = context.packageName;
        initXLog(context, nameFix, isDebug, logDir = logDir, ixLogConfig = ixLogConfig)
    }

    private fun initXLog(
        context: Context,
        packageName: String,
        isDebug: Boolean,
        level: Int = 1,
        openConsole: Boolean = false,
        logDir: String? = null,
        cacheDir: String? = null,
        ixLogConfig: ILogConfig? = null
    ) {
        try {
            mContext = context;
            mIsDebug = isDebug;
            // Re-initialization stops here, but mContext and mIsDebug have already been replaced
            // above.
            if (mxLogImp != null) {
                logD("Init XLog 重复 \nLogDir = $LOG_DIR \nCacheDir = $CACHE_DIR \nnamePrefix = $packageName \nopenConsole = $openConsole");
                return;
            }
            mIXLogConfig = ixLogConfig;
            val processName = ProcessUtil.getProcessName(context);
            var namePrefix = "xlog-$packageName";
            // Without an explicit logDir, package com.a.b logs under the PadLog/log/com_a_b folder
            // on shared storage.
            if (logDir == null) {
                LOG_DIR = "/storage/emulated/0/PadLog/log/" + getLogFolder(packageName)
            } else {
                LOG_DIR = logDir;
            }
            // Each non-main process gets its own prefix and cache directory. For example,
            // com.a.b:push gets prefix xlog-sub-com.a.b:push and cache folder
            // xlog_cache_com_a_b_push.
            if (ProcessUtil.isMainProcess(context, processName)) {
                if (cacheDir == null) {
                    CACHE_DIR = context.filesDir.toString() + "/xlog_cache";
                } else {
                    CACHE_DIR = cacheDir;
                }
            } else {
                namePrefix = "xlog-sub-$processName";
                if (cacheDir == null) {
                    CACHE_DIR = context.filesDir.toString() + "/xlog_cache_" + getLogFolder(processName);
                } else {
                    CACHE_DIR = cacheDir;
                }
            }
            logD("processName=$processName, namePrefix=$packageName");
            logD("LOG_DIR=$LOG_DIR, CACHE_DIR=$CACHE_DIR");
            // From this assignment on, the write methods forward to Log.
            mxLogImp = Xlog();
            Log.setLogImp(mxLogImp);
            Log.setConsoleLogOpen(openConsole)
            Log.setMaxFileSize(1024 * 1024 * 10L)
            Log.appenderOpen(level, 0, CACHE_DIR, LOG_DIR, namePrefix, 0)
            // This is the first prune; later prunes come from autoAppenderFlush.
            XClearUtils.startClear(LOG_DIR);
            d(TAG, "Init XLog success \nLogDir = $LOG_DIR \nCacheDir = $CACHE_DIR \nnamePrefix = $packageName \nopenConsole = $openConsole")
            logD("Init XLog success \nLogDir = $LOG_DIR \nCacheDir = $CACHE_DIR \nnamePrefix = $packageName \nopenConsole = $openConsole");
        } catch (e: Exception) {
            // Both Exception and Error are swallowed. A failure before mxLogImp is assigned leaves
            // every write method doing nothing.
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    /**
     * Prints to logcat only in debug mode, separately from the appender.
     */
    private fun logD(log: String) {
        if (mIsDebug) {
            android.util.Log.d(TAG, log);
        }
    }

    fun setIXLogConfig(ixLogConfig: ILogConfig) {
        this.mIXLogConfig = ixLogConfig;
    }

    fun closeXLog() {
        try {
            if (mxLogImp != null) {
                Log.appenderClose()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun appenderFlush() {
        try {
            if (mxLogImp != null) {
                Log.appenderFlush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * i, e, w and f share one shape: write locally, optionally forward with a level string, then
     * count toward the flush. customKey renames the message field in the forwarded record.
     */
    fun i(tag: String, msg: String, isSend: Boolean = true, customKey: String? = null) {
        try {
            if (mxLogImp != null) {
                Log.i(tag, msg)
                if (isSend) {
                    sendToCloud(tag, msg, "INFO", customKey);
                }
                autoAppenderFlush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun e(tag: String, msg: String, isSend: Boolean = true, customKey: String? = null) {
        try {
            if (mxLogImp != null) {
                Log.e(tag, msg)
                if (isSend) {
                    sendToCloud(tag, msg, "ERROR", customKey);
                }
                autoAppenderFlush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun w(tag: String, msg: String, isSend: Boolean = true, customKey: String? = null) {
        try {
            if (mxLogImp != null) {
                Log.w(tag, msg)
                if (isSend) {
                    sendToCloud(tag, msg, "WRANING", customKey);
                }
                autoAppenderFlush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun f(tag: String, msg: String, isSend: Boolean = true, customKey: String? = null) {
        try {
            if (mxLogImp != null) {
                Log.f(tag, msg)
                if (isSend) {
                    sendToCloud(tag, msg, "FATAL", customKey);
                }
                autoAppenderFlush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Debug lines are never forwarded to SLSProducer.
     */
    fun d(tag: String, msg: String) {
        try {
            if (mxLogImp != null) {
                Log.d(tag, msg)
                autoAppenderFlush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Null or blank input gives xLogFolder; otherwise dots and colons become underscores.
     */
    private fun getLogFolder(namePrefix: String?): String {
        return if (namePrefix.isNullOrBlank()) {
            "xLogFolder";
        } else {
            namePrefix.replace(".", "_").replace(":", "_");
        }
    }

    /**
     * The timer starts when the object is created, so the first timed flush can come one minute
     * after loading.
     */
    private var mAutoFlushTime = System.currentTimeMillis();
    private var addLogCount = 0;

    private fun autoAppenderFlush() {
        addLogCount++;
        // Example: the 1001st write since the last reset starts a cleanup and sets the counter
        // back to zero.
        if (addLogCount > 1000) {
            XClearUtils.startClear(LOG_DIR);
            addLogCount = 0;
        }
        // A flush happens at most once per 60,000 ms, and only when a write arrives; idle time
        // triggers nothing.
        if (System.currentTimeMillis() - mAutoFlushTime < 1000 * 60 * 1) {
            return
        }
        appenderFlush();
        mAutoFlushTime = System.currentTimeMillis();

    }

    /**
     * Builds one record per call and looks up the version name and code each time. With no
     * context, pkg is empty and both version keys are left out.
     */
    private fun sendToCloud(tag: String, msg: String, level: String, customKey: String? = null) {
        try {
            val logJson = JSONObject()
            logJson.put("pkg", mContext?.packageName ?: "")
            logJson.put("appVersion", mContext?.let { XLogUtils.getVersionName(it) })
            logJson.put("appVersionCode", mContext?.let { XLogUtils.getVersionCode(it) })
            logJson.put("level", level)
            logJson.put("tag", tag)
            if (customKey.isNullOrBlank()) {
                logJson.put("content", msg)
            } else {
                // A customKey replaces the content key, so a key such as tag or level would
                // overwrite that field.
                logJson.put(customKey, msg)
            }
            SLSProducer.sendLog(logJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
