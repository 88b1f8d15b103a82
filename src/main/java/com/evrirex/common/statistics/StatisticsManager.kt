/*
 * Builds and sends one attribution event request per call, using the inherited sendGet to reach
 * the activate endpoint on AppConfig.ASK_HOST. Each request carries the device id, a fixed id
 * type, the numeric event code and the install channel as body parameters. StatisticsPresenter
 * decides which event codes to send and supplies the device id.
 */
package com.evrirex.common.statistics

import android.content.Context
import com.meituan.android.walle.WalleChannelReader
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger

class StatisticsManager(context: Context) : BaseHttpBusiness(context) {

    companion object {

        val TAG = "StatisticsManager"

        val STATISTICS_UPLOAD = AppConfig.ASK_HOST + "/api/public/advertise/activate"
    }

    /**
     * @param eventId 1.激活，2.启动，3.留存，101.第一次跟老师问答，102.第一次多轮解答结束
     * @param oaid oaid
     * @param requestCallBack callback
     */
    fun reportEvent(oaid: String, eventId: Int, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("deviceId", oaid)
        params.addBodyParam("deviceIdType", "OAID")
        params.addBodyParam("actionType", eventId.toString())
        // The channel is read from the application through WalleChannelReader. A null result falls
        // back to a fixed default name, so the channel parameter is never null.
        var channel = WalleChannelReader.getChannel(ContextManager.getApplication() as Context)
        if (channel == null) {
            channel = "huawei"
        }

        Loger.d(TAG, "reportEvent: $eventId $oaid $channel")

        params.addBodyParam("channel", channel)
        // A null callback is replaced by one whose success handler does nothing, so sendGet always
        // receives a callback.
        @Suppress("NAME_SHADOWING") val requestCallBack = requestCallBack ?: object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
            }
        }
        sendGet(STATISTICS_UPLOAD, params, requestCallBack)
    }
}
