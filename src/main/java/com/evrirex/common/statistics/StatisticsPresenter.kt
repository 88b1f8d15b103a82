/*
 * Decides which attribution events to send and when, as a process-wide singleton obtained through
 * getPresenter. initPresenter must run first with a non-empty device id, because every report
 * method returns without sending until then. The activation and next-day retention reports share
 * persistent state in StatisticsRepository, and each saves it only after a response whose status
 * is true. The first-question and first-multi-round events are guarded only by in-memory flags, so
 * they can be sent again after a process restart.
 */
package com.evrirex.common.statistics

import android.text.TextUtils
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.log.Loger

class StatisticsPresenter private constructor() {

    /**
     * Built from the application context when the presenter is constructed, so BaseApplication
     * must already have a context when getPresenter is first called.
     */
    private var statisticsManager: StatisticsManager? =
        BaseApplication.getContext().let {
            StatisticsManager(it)
        }
    private var statisticsRepository: StatisticsRepository? = StatisticsRepository()

    private var mOAID: String? = null

    /**
     * set device oaid used by all reports
     */
    fun initPresenter(oaid: String) {
        mOAID = oaid
        Loger.d(TAG, "initPresenter: $mOAID")
    }

    /**
     * Sends event 1 when the stored record does not yet show a submitted activation, and returns
     * true if it sent, so the caller skips the launch event. The record is changed in memory
     * before the request but saved only on success. After a failure nothing is stored, so the next
     * launch tries activation again.
     */
    private fun reportAppActivationEvent(): Boolean {
        if (mOAID.isNullOrEmpty()) {
            return false
        }
        val statisticsData = statisticsRepository?.getStatisticsData()
        if (statisticsData != null && statisticsData.hasSubmitInit != true) {
            // The init time is taken at send time, so the retention window counts from this
            // moment.
            statisticsData?.initTime = System.currentTimeMillis()
            statisticsData?.hasSubmitInit = true
            statisticsData?.hasSubmit1DayRetention = false

            statisticsManager?.reportEvent(mOAID!!, 1, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus() && statisticsData != null) {
                        statisticsRepository?.saveStatisticsData(statisticsData)
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                }
            })

            return true
        }
        return false
    }

    /**
     * report app boost event
     */
    fun reportAppBoostEvent() {
        if (mOAID.isNullOrEmpty()) {
            return
        }
        // if activate event not reported, report app activation event,
        // else report app boost event when app boost next time
        if (!reportAppActivationEvent()) {
            statisticsManager?.reportEvent(mOAID!!, 2, null)
        }
    }

    /**
     * report 1 day retention event
     */
    fun reportAppMainPageEvent() {
        if (mOAID.isNullOrEmpty()) {
            return
        }
        // Each call reads a fresh copy of the record. A missing init time counts as 0, which makes
        // diff far larger than the window.
        val statisticsData = statisticsRepository?.getStatisticsData()
        val initTime = statisticsData?.initTime ?: 0L
        val now = System.currentTimeMillis()
        val diff = now - initTime

        Loger.d(TAG, "reportAppMainPageEvent: $statisticsData $diff 86400000 172800000")
        // Retention is sent only in the second day after activation, with diff between 86,400,000
        // ms (24 hours) and 172,800,000 ms (48 hours) inclusive. For example, a main-page visit 30
        // hours after activation gives diff 108,000,000, which qualifies, while a visit at 50
        // hours never sends it.
        if (statisticsData?.hasSubmitInit == true &&
            statisticsData.hasSubmit1DayRetention != true
            && diff >= 86400000
            && diff <= 172800000
        ) {
            // The flag is set on this copy so the saved record marks retention as sent. A failed
            // request saves nothing, so a later visit inside the window tries again.
            statisticsData.hasSubmit1DayRetention = true
            statisticsManager?.reportEvent(mOAID!!, 3, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity != null && responseEntity.isStatus()) {
                        statisticsRepository?.saveStatisticsData(statisticsData)
                    }
                }
            })
        }
    }

    /**
     * report 用户登录事件
     */
    fun reportLoginEvent() {
        if (mOAID.isNullOrEmpty()) {
            return
        }

        // Event 7 has no once-only guard and is sent on every call.
        statisticsManager?.reportEvent(mOAID!!, 7, null)
    }

    /**
     * 第一次跟老师问答后上报，只上报一次
     */
    private var hasSubmitExplainEvent = false

    fun reportExplainEvent() {
        if (mOAID.isNullOrEmpty()) {
            return
        }

        if (!hasSubmitExplainEvent) {
            statisticsManager?.reportEvent(mOAID!!, 101, null)
        }
        // The flag is set whether or not a request went out, so only the first call with a
        // non-empty id in this process can send event 101.
        hasSubmitExplainEvent = true
    }

    /**
     * 第一次多轮解答结束后上报，只上报一次
     */
    private var hasSubmitExplainMultiRoundEvent = false

    fun reportExplainMultiRoundEvent() {
        if (mOAID.isNullOrEmpty()) {
            return
        }

        if (!hasSubmitExplainMultiRoundEvent) {
            statisticsManager?.reportEvent(mOAID!!, 102, null)
        }
        hasSubmitExplainMultiRoundEvent = true
    }

    /**
     * Runs every report once with a fixed id and then repeats the explain calls. Those repeats
     * send nothing more, because their flags are already set.
     */
    fun test() {
        initPresenter("060ed447-e579-4942-8633-eca5216481f3")
        reportAppBoostEvent()
        reportAppMainPageEvent()
        reportLoginEvent()
        reportExplainEvent()
        reportExplainMultiRoundEvent()
        reportExplainEvent()
        reportExplainMultiRoundEvent()
        reportExplainEvent()
        reportExplainMultiRoundEvent()
    }

    companion object {

        private const val TAG = "StatisticsPresenter"

        private const val DEBUG = false

        /**
         * Reading the holder creates the presenter, and with it its manager and repository, when
         * the companion is first initialized.
         */
        private var instance: StatisticsPresenter = SingletonHolder.holder

        @JvmStatic
        fun getPresenter(): StatisticsPresenter {
            return instance
        }
    }

    private object SingletonHolder {
        val holder = StatisticsPresenter()
    }
}
