/*
 * Handles app logging. init stores the application, configs and log directory, then tries to set
 * up SLSProducer and XLogHelper, retrying after a delay on a background HandlerThread while
 * storage is unmounted. Every public log method goes through printLog, which sends the record to
 * LogcatUtil once setup has run and otherwise buffers it. After setup succeeds, buffered records
 * are swapped out under pendingLock and replayed in order, and the installed handler routes each
 * record by level to XLogHelper.
 */
package com.garrora.znxx.log

import android.app.Application
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.garrora.znxx.log.sls.SLSConfig
import com.garrora.znxx.log.sls.SLSProducer
import com.garrora.znxx.log.xlog.XLogHelper
import com.garrora.znxx.log.xlog.XLogUtils
import java.io.PrintWriter
import java.io.StringWriter

object KLog {
    /**
     * Non-null once init has run; it is also the guard that lets init take effect only once.
     */
    private var mContent: Application? = null
    private var mIxLogConfig: ILogConfig? = null
    private var mIsDebug = false
    private var mSlsConfig: SLSConfig? = null
    private var mLogDir: String? = null

    private var isInit = false
    private var appVersionCode: String = ""

    /**
     * Counts every record logged before setup, including those dropped because the buffer was
     * full; logged next to the replayed count when the buffer is drained.
     */
    private var count = 0
    /**
     * Records held until setup succeeds; replaced by a new list on drain, so the replay works on
     * its own list.
     */
    private var pendingLogs: MutableList<LogEntry> = mutableListOf()
    private val pendingLock = Any()
    private data class LogEntry(
        val level: LogLevel,
        val tag: String?,
        val customKey: String?,
        val msg: String?
    )
    private val initMutex = Any()
    /**
     * Started when KLog is first used; delayed setup retries and buffer replay both run on its
     * looper.
     */
    private val retryHandlerThread = HandlerThread("KLogRetry").apply { start() }
    private val retryHandler = Handler(retryHandlerThread.looper)
    /**
     * Shared by all attemptInit calls and never reset, so at most three delayed retries are ever
     * scheduled.
     */
    private var retryCount = 0
    /**
     * With the default 100 and 150 early records, the first 100 are kept, the last 50 are dropped
     * and count ends at 150.
     */
    private var cacheCount = 100

    fun init(
        context: Application,
        isDebug: Boolean,
        slsConfig: SLSConfig,
        logDir: String?,
        ixLogConfig: ILogConfig
    ) {
        // Later calls are ignored, even with different settings.
        if (mContent != null) return

        mContent = context
        mIxLogConfig = ixLogConfig
        mIsDebug = isDebug
        mSlsConfig = slsConfig
        mLogDir = logDir

        attemptInit()
    }

    fun setCacheCount(count: Int) {
        this.cacheCount = count
    }

    val config: SLSConfig
        get() {
            // Throws until init has supplied an SLSConfig.
            return mSlsConfig ?: throw RuntimeException("no init")
        }

    private fun attemptInit() {
        if (initImp()) {
            // By the time this runs isInit is true, so each replayed printLog goes straight to
            // LogcatUtil instead of back into the buffer.
            retryHandler.post {
                val copy: List<LogEntry>
                synchronized(pendingLock) {
                    copy = pendingLogs
                    pendingLogs = mutableListOf()
                    Log.i("KLog", "需要缓存${count}个 实际缓存${copy.size}个")
                }
                copy.forEach {
                    printLog(it.level, it.tag, it.customKey, it.msg)
                }
            }
        } else {
            // After three failures no more delayed retries are queued; enable() still calls
            // initImp directly on each later log call.
            if (retryCount < 3) {
                retryCount++
                retryHandler.postDelayed({ attemptInit() }, 5000)
            }
        }
    }

    private fun initImp(): Boolean {
        // Setup needs mounted external storage plus the application, ILogConfig and SLSConfig from
        // init; if any is missing the result is false and a retry may follow.
        if (!existSDCard()) return false
        val application = mContent ?: return false
        val logConfig = mIxLogConfig ?: return false
        mSlsConfig ?: return false
        // The lock and the isInit check make setup and handler installation happen once, even if
        // several threads reach this point.
        synchronized(initMutex) {
            if (!isInit) {
                SLSProducer.init(application, mIsDebug, logConfig)
                XLogHelper.initXLog(application, mIsDebug, mLogDir, logConfig)
                isInit = true
                setDefaultHandler()
            }
        }
        return true
    }

    /**
     * 设置默认的log处理器
     */
    private fun setDefaultHandler() {
        val context = mContent
        if (appVersionCode.isEmpty() && context != null) {
            appVersionCode = XLogUtils.getVersionCode(context)
        }
        LogcatUtil.logHandler = object : ILogHandler {
            override fun onLog(level: LogLevel, tag: String?, msg: String?, customKey: String?) {
                // Records with a null tag or message are dropped.
                if (tag == null || msg == null) return
                when (level) {
                    LogLevel.INFO -> {
                        XLogHelper.i(tag, msg, customKey = customKey)
                    }

                    LogLevel.ERROR -> {
                        XLogHelper.e(tag, msg, customKey = customKey)
                    }

                    // Debug records go to XLogHelper.d without the custom key, as VERBOSE and
                    // ASSERT do through the else branch.
                    LogLevel.DEBUG -> {
                        XLogHelper.d(tag, msg)
                    }

                    LogLevel.WARN -> {
                        XLogHelper.w(tag, msg, customKey = customKey)
                    }

                    LogLevel.FATAL -> {
                        XLogHelper.f(tag, msg, customKey = customKey)
                    }

                    else -> {
                        XLogHelper.d(tag, msg)
                    }
                }
            }
        }

    }

    // 内部方法
    private fun enable(): Boolean {
        // While setup has not run, each log call also makes a setup attempt, so logging can start
        // once storage is mounted.
        return if (isInit) {
            true
        } else {
            attemptInit()
            isInit
        }
    }

    private fun existSDCard(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    fun e(tag: String, msg: String) {
        e(tag, msg, null)
    }

    /**
     * @param tag       tag
     * @param msg       对应的信息
     * @param customKey 自定义key
     */
    fun e(tag: String, msg: String, customKey: String? = null) {
        printLog(LogLevel.ERROR, tag, customKey, msg)
    }

    fun e(tag: String, msg: String, customKey: String? = null, e: Throwable? = null) {
        printLog(LogLevel.ERROR, tag, customKey, msg + getStackTrace(e))

    }

    fun i(tag: String, msg: String) {
        i(tag, msg, null)
    }

    /**
     * @param tag       tag
     * @param msg       对应的信息
     * @param customKey 自定义key
     */
    fun i(tag: String, msg: String, customKey: String? = null) {
        printLog(LogLevel.INFO, tag, customKey, msg)
    }

    fun i(tag: String, msg: String, customKey: String? = null, e: Throwable? = null) {
        printLog(LogLevel.INFO, tag, customKey, msg + getStackTrace(e))

    }

    fun d(tag: String?, msg: String) {
        // Debug, verbose and assert calls pass an empty customKey, not null.
        printLog(LogLevel.DEBUG, tag, "", msg)
    }


    fun d(tag: String?, msg: String, e: Throwable? = null) {
        printLog(LogLevel.DEBUG, tag, "", msg + getStackTrace(e))
    }


    fun v(tag: String?, msg: String) {
        printLog(LogLevel.VERBOSE, tag, "", msg)
    }

    fun v(tag: String?, msg: String, e: Throwable? = null) {
        printLog(LogLevel.VERBOSE, tag, "", msg + getStackTrace(e))
    }

    fun a(tag: String?, msg: String) {
        printLog(LogLevel.ASSERT, tag, "", msg)
    }

    fun a(tag: String?, msg: String, e: Throwable? = null) {
        printLog(LogLevel.ASSERT, tag, "", msg + getStackTrace(e))
    }

    fun w(tag: String?, msg: String) {
        w(tag, msg, null)
    }

    fun w(tag: String?, msg: String, customKey: String? = null) {
        printLog(LogLevel.WARN, tag, customKey, msg)
    }

    fun w(tag: String?, msg: String, customKey: String? = null, e: Throwable? = null) {
        printLog(LogLevel.WARN, tag, customKey, msg + getStackTrace(e))
    }

    fun enableLogcat(enable: Boolean) {
        LogcatUtil.enableLogcat = enable
    }

    fun isDebug(): Boolean {
        return mIsDebug
    }

    /**
     * 手动刷新日志
     */
    fun flush() {
        XLogHelper.appenderFlush()
    }

    /**
     * 关闭日志对象
     */
    fun close() {
        XLogHelper.closeXLog()
    }

    private fun getStackTrace(throwable: Throwable?): String {
        // Null gives an empty string and leaves the message unchanged; otherwise the trace starts
        // on a new line after the message.
        return throwable?.let { t ->
            StringWriter().apply {
                write("\n")
                PrintWriter(this).use(t::printStackTrace)
            }.toString()
        } ?: ""
    }

    private fun printLog(level: LogLevel, tagStr: String?, customKey: String?, msg: String?) {
        if (enable()) {

            LogcatUtil.printLog(level, tagStr, customKey, msg)
        } else {
            synchronized(pendingLock) {
                if (pendingLogs.size < cacheCount) {
                    pendingLogs.add(LogEntry(level, tagStr, customKey, msg))
                }
                count++
            }

        }
    }
}
