/*
 * Background service that reports the app's lifecycle status to the server through
 * ClawHttpManager. The start intent's int extra "type" selects the action. A background event is
 * reported only if at least three minutes have passed since the stored timestamp. Both a reported
 * background event and a foreground event stamp the current time. Removing the app's task reports
 * a killed status and stops the service. The timestamp is kept in ShareDataManager under one key,
 * so it lasts across service restarts.
 */
package com.elbevio.studentclaw.common

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.elbevio.studentclaw.common.model.ClawHttpManager
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sharedata.ShareDataManager
import com.evrirex.lib.log.Loger

/**
 * App生命周期状态上报服务
 *
 * 在前后台频繁切换时会上报退后台的状态
 * 来回切换页面，只会上报一次退后台的状态 , 需求不连续切换3分钟就会上报
 */
class AppStatusReportService : Service() {

    companion object {
        private const val TAG = "AppStatusReportService"

        /** 上报类型：App被划掉/杀掉进程 */
        const val TYPE_APP_KILLED = 1

        /** 上报类型：App退到后台 */
        const val TYPE_APP_BACKGROUND = 2

        /** 上报类型：App回到前台 */
        const val TYPE_APP_FOREGROUND = 3

        private const val SP_KEY_LAST_REPORT_TIME = "app_status_last_report_time"
        /**
         * 180,000 ms. Example: a stamp at 1,000,000 and a background event at 1,150,000 give a
         * difference of 150,000, so the report is skipped; at 1,180,000 it is sent.
         */
        private const val MIN_REPORT_INTERVAL = 3 * 60 * 1000L // 3分钟
    }

    private val httpManager: ClawHttpManager by lazy {
        ClawHttpManager(applicationContext)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        // A missing intent, as on a sticky restart, or a missing extra gives 0, which matches no
        // branch and does nothing.
        val type = intent?.getIntExtra("type", 0) ?: 0
        when (type) {
            TYPE_APP_BACKGROUND -> {
                if (isReportAllowed()) {
                    Loger.d(TAG, "上报退后台状态")
                    reportStatus(TYPE_APP_BACKGROUND)
                    saveLastReportTime()
                } else {
                    Loger.d(TAG, "退后台上报被限频，跳过")
                }
            }
            TYPE_APP_FOREGROUND -> {
                Loger.d(TAG, "回到前台，清空上报计时")
                // This stamps the current time, so a background event within three minutes of
                // returning to the foreground is skipped.
                updateLastReportTime()
            }
        }
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        Loger.d(TAG, "onTaskRemoved: App被用户划掉")
        reportStatus(TYPE_APP_KILLED)
        stopSelf()
    }

    private fun isReportAllowed(): Boolean {
        // With no stored value, the default of 0 makes the difference huge, so the first
        // background report is allowed.
        val lastReportTime = ShareDataManager.getInstance().getLong(
            SP_KEY_LAST_REPORT_TIME, 0L, 2
        )
        return System.currentTimeMillis() - lastReportTime >= MIN_REPORT_INTERVAL
    }

    private fun saveLastReportTime() {
        ShareDataManager.getInstance().put(
            SP_KEY_LAST_REPORT_TIME, System.currentTimeMillis(), 2
        )
    }

    private fun updateLastReportTime() {
        ShareDataManager.getInstance().put(
            SP_KEY_LAST_REPORT_TIME, System.currentTimeMillis(), 2
        )
    }

    private fun reportStatus(type: Int) {
        httpManager.sendUp(type, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                Loger.d(TAG, "上报成功, type=$type")
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                Loger.d(TAG, "上报失败, msg=$msg")
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                Loger.d(TAG, "上报错误, errorMsg=${responseEntity?.errorMsg}")
            }
        })
    }
}
