/*
 * Measures how long the user stays in the current conversation and how long it has been since the
 * last sent and received message, and tells a callback which limit was passed. startConvCounting
 * stores the callback, starts the running span and posts a delayed check on the main handler. Send
 * and receive updates refresh the timestamps and re-post that check. stopConvCounting adds the
 * running span to the stored total. check() fires at most one callback per call, and checkValidate
 * only answers a yes/no question without calling back.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot

import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import com.evrirex.common.config.AppConfig
import com.evrirex.common.irc.XesPassWay
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger

/**
 * 判断用户停留在当前机器人的双发时长和是否超过设定值
 */
class StatisticalDurationPresenter {
    /**
     * Only startConvCounting assigns this, and it also sets lastConvId; check returns early while
     * lastConvId is empty, so it reaches the callback only after a start.
     */
    private lateinit var callback: StatisticalDurationCallback
    private var mainHandler: Handler = AppMainHandler.createMainHandler()
    var lastConvId: String? = null
        private set
    /**
     * Holds only the spans closed by stopConvCounting; the span still running is measured from
     * startConvTimestamp and added at check time.
     */
    private var convDuration = 0L // 会话时长
    private var lastSendMsgTimestamp = 0L // 上次发消息时间戳
    private var lastRevMsgTimestamp = 0L // 上次收消息时间戳
    /**
     * Zero means no running span, and every duration calculation treats it as contributing 0 ms;
     * all timestamps use elapsedRealtime, so changes to the wall clock do not affect them.
     */
    private var startConvTimestamp = 0L // 开始会话时长时间戳
    private var isPageForeground = false // 是否页面在前台

    companion object {
        val TAG: String = StatisticalDurationPresenter::class.java.simpleName
        // 会话时长超过15分钟会自动被弹出会话，调试时5分钟
        const val CONV_EXCEED_DURATION =  15 * 60 * 1000L
        const val TEST_CONV_EXCEED_DURATION =  5 * 60 * 1000L
        // 收消息超过1分钟则认为没有收到消息
        const val REV_MSG_EXCEED_DURATION = 60 * 1000L
        // 切换页面时的收消息超时时长
        const val REV_MSG_EXCEED_DURATION_IF_CHANGE_PAGE = 60 * 1000L

        // 两次问候之间的间隔时长
        const val TEST_TWO_GREETING_EXCEED_DURATION = 1 * 60 * 1000L
        const val TEST_REV_MSG_EXCEED_DURATION = 1 * 60 * 1000L
        const val TWO_GREETING_EXCEED_DURATION = 1 * 60 * 1000L
        // 发消息超过1分钟则认为没有发消息
        const val SEND_MSG_EXCEED_DURATION = 60 * 1000L
        /**
         * The constructor is public, so this shared instance is a convenience and not the only
         * possible one.
         */
        val instance: StatisticalDurationPresenter by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            StatisticalDurationPresenter()
        }

        /**
         * Tags the delayed check message so that removeMessages cancels only that pending task on
         * the shared main handler.
         */
        const val MSG_WHAT_SEND_MSG = 1
    }

    /**
     * In a debug login the limit is 5 minutes (300,000 ms); otherwise it is 15 minutes (900,000
     * ms).
     */
    private fun getDefaultConvExceedDuration(): Long {
        return if (XesPassWay.getInstance().isDebugLogin) {
            TEST_CONV_EXCEED_DURATION
        } else {
            CONV_EXCEED_DURATION
        }
    }

    private fun getDefaultRevMsgExceedDuration() : Long {
        return if (XesPassWay.getInstance().isDebugLogin) {
            TEST_REV_MSG_EXCEED_DURATION
        } else {
            REV_MSG_EXCEED_DURATION
        }
    }

    val defaultTwoGreetingExceedDuration: Long get() {
        return if (XesPassWay.getInstance().isDebugLogin) {
            TEST_TWO_GREETING_EXCEED_DURATION
        } else {
            TWO_GREETING_EXCEED_DURATION
        }
    }

    /**
     * This opens a new running span but keeps nothing from before, because convDuration is zeroed;
     * both silence timers start at the current time, so a check right away reports nothing.
     */
    fun startConvCounting(convId: String, callback: StatisticalDurationCallback) {
        this.callback = callback
        lastConvId = convId
        convDuration = 0L
        startConvTimestamp = SystemClock.elapsedRealtime()

        Loger.d(TAG, "startConvCounting $convId $lastConvId $startConvTimestamp")
        lastSendMsgTimestamp = SystemClock.elapsedRealtime()
        lastRevMsgTimestamp = SystemClock.elapsedRealtime()
        isPageForeground = true
        addCheckTask()
    }

    /**
     * Example: a span started at 10,000 ms and stopped at 70,000 ms adds 60,000 ms. Because
     * startConvTimestamp is then 0, a second stop adds nothing.
     */
    fun stopConvCounting() {
        removeCheckTask()
        Loger.d(TAG, "stopConvCounting")
        val duration = if (startConvTimestamp == 0L) {
            0
        } else {
            SystemClock.elapsedRealtime() - startConvTimestamp
        }
        convDuration += duration
        startConvTimestamp = 0L
        isPageForeground = false
    }

    /**
     * 重置所有统计值
     */
    fun releaseStatistical() {
        // With the timestamps at 0, checkValidate's zero guards treat both silence limits as not
        // passed.
        removeCheckTask()
        Loger.d(TAG, "releaseStatistical")
        convDuration = 0L
        lastSendMsgTimestamp = 0L
        lastRevMsgTimestamp = 0L
        startConvTimestamp = 0L
        lastConvId = null
        isPageForeground = false
    }

    /**
     * 重置会话时长统计并清除会话 id
     */
    fun resetConvDurationStatistical() {
        // Unlike releaseStatistical, this leaves startConvTimestamp and the message timestamps
        // alone, so a running span keeps counting.
        removeCheckTask()
        Loger.d(TAG, "resetConvDurationStatistical")
        convDuration = 0L
        lastConvId = null
    }

    fun resetConvDurationOnly() {
        removeCheckTask()
        Loger.d(TAG, "resetConvDurationOnly")
        convDuration = 0L
    }

    /**
     * 更新发消息的时间
     */
    fun updateLastSendTimeAndCheck() {
        if (TextUtils.isEmpty(lastConvId)) {
            return
        }
        Loger.d(TAG, "updateLastSendTime")
        // The send time is refreshed before check runs, so this call can never report send
        // silence; it can only report the total or receive limit.
        lastSendMsgTimestamp = SystemClock.elapsedRealtime()
        check()
        mainHandler.removeMessages(MSG_WHAT_SEND_MSG)
        addCheckTask()
    }

    /**
     * 只更新发消息的时间，不做检查
     */
    fun updateLastSendingTime() {
        if (TextUtils.isEmpty(lastConvId)) {
            return
        }
        lastSendMsgTimestamp = SystemClock.elapsedRealtime()
    }

    private fun removeCheckTask() {
        mainHandler.removeMessages(MSG_WHAT_SEND_MSG)
    }

    /**
     * At most one check is pending at a time. Message.obtain attaches the runnable as the message
     * callback, so removeMessages with MSG_WHAT_SEND_MSG cancels it, and it runs 60 s after the
     * most recent re-post.
     */
    private fun addCheckTask() {
        removeCheckTask()
        val task = Runnable {
            removeCheckTask()
            Loger.d(TAG, "${SEND_MSG_EXCEED_DURATION} 一分钟没有发消息，则关闭会话")
            check()
        }
        val message = Message.obtain(mainHandler, task)
        message.what = MSG_WHAT_SEND_MSG
        mainHandler.sendMessageDelayed(message, SEND_MSG_EXCEED_DURATION)
    }

    /**
     * 更新收消息的时间
     */
    fun updateLastRevTimeAndCheck() {
        // When lastConvId is empty, check returns early but a task is still posted; that task's
        // own check returns early too.
        updateLastReceivingTime()
        check()
        addCheckTask()
    }

    /**
     * 更新收消息的时间，并且也更新发消息时间，表示一直是在聊天，不需要触发 updateLastSendTimeAndCheck
     */
    fun updateLastReceivingTime() {
        if (TextUtils.isEmpty(lastConvId)) {
            return
        }
        removeCheckTask()
        lastRevMsgTimestamp = SystemClock.elapsedRealtime()
        // Receiving also counts as activity for the send limit, so the user is not flagged as
        // silent while the bot is talking.
        lastSendMsgTimestamp = SystemClock.elapsedRealtime()
    }

    /**
     * 判断是否超时
     */
    fun check() {
        if (TextUtils.isEmpty(lastConvId)) {
            return
        }
        // Example: a stored 600,000 ms plus a running 360,000 ms gives 960,000 ms, which is over
        // 900,000 and calls onConvDurationExceed even when the page is in the background.
        val sessionDuration = if (startConvTimestamp == 0L) {
            0
        } else {
            SystemClock.elapsedRealtime() - startConvTimestamp
        }
        val duration = convDuration + sessionDuration
        val exceedConvDuration = duration > getDefaultConvExceedDuration()
        val exceedRevDuration = SystemClock.elapsedRealtime() - lastRevMsgTimestamp > getDefaultRevMsgExceedDuration()
        val exceedSendDuration = SystemClock.elapsedRealtime() - lastSendMsgTimestamp > SEND_MSG_EXCEED_DURATION
        Loger.d(TAG, "check $exceedConvDuration : $exceedRevDuration : $exceedSendDuration, " +
                " ${lastConvId} $startConvTimestamp $duration , ${SystemClock.elapsedRealtime()} $lastRevMsgTimestamp $lastSendMsgTimestamp ")
        // Priority order: the total limit comes first, then receive silence, then send silence;
        // the two silence callbacks fire only while the page is in the foreground.
        if (exceedConvDuration) {
            callback.onConvDurationExceed()
            if (AppConfig.DEBUG) {
            }
        } else if (isPageForeground && exceedRevDuration) {
            callback.onRevMessageExceed()
            if (AppConfig.DEBUG) {
            }
        } else if (isPageForeground && exceedSendDuration) {
            if (AppConfig.DEBUG) {
            }
            callback.onSendMessageExceed()
        }
    }


    /**
     * 判断当前收消息逻辑是否有效
     */
    fun checkRevTimeValidate() : Boolean {
        if (TextUtils.isEmpty(lastConvId)) {
            return false
        }
        // This uses strict less-than, so exactly reaching the limit counts as invalid.
        return SystemClock.elapsedRealtime() - lastRevMsgTimestamp < getDefaultRevMsgExceedDuration()
    }

    /**
     * 判断当前是否有效
     */
    fun checkValidate(convId: String?, isChangePage: Boolean = true) : Boolean {
        // convId is only checked for null and is not compared with lastConvId.
        if (convId == null) {
            return false
        }
        val sessionDuration = if (startConvTimestamp == 0L) {
            0
        } else {
            SystemClock.elapsedRealtime() - startConvTimestamp
        }
        val duration = convDuration + sessionDuration
        val exceedConvDuration = duration > getDefaultConvExceedDuration()
        // A zero timestamp means nothing was recorded (never started or released), so that limit
        // is treated as not passed.
        val exceedRevDuration = if (lastRevMsgTimestamp == 0L) {
            false
        } else {
            val revDuration = if (isChangePage) {
                REV_MSG_EXCEED_DURATION_IF_CHANGE_PAGE
            } else {
                getDefaultRevMsgExceedDuration()
            }
            SystemClock.elapsedRealtime() - lastRevMsgTimestamp > revDuration
        }
        val exceedSendDuration = if (lastSendMsgTimestamp == 0L) false else SystemClock.elapsedRealtime() - lastSendMsgTimestamp > SEND_MSG_EXCEED_DURATION
        Loger.d(TAG, "checkValidate $exceedConvDuration : $exceedRevDuration : $exceedSendDuration, " +
                " ${lastConvId} $startConvTimestamp $duration $convDuration , ${SystemClock.elapsedRealtime()} $startConvTimestamp $lastRevMsgTimestamp $lastSendMsgTimestamp ")
        // Send silence is computed only for the log; validity depends on the total duration and
        // receive-silence limits alone.
        return !exceedConvDuration && !exceedRevDuration
    }
}
