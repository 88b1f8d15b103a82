/*
 * Resolves the device's province, city and district through the AMap SDK as a one-shot fix. locate
 * picks the first mode, and startLocateAttempt builds and starts a client whose listener passes
 * the result to handleLocationResult. That method reports success, retries once in Battery_Saving
 * mode for selected error codes, or reports failure. Only one client is held at a time, in client.
 * Every new attempt and every finished result goes through stop, which destroys that client.
 * Client creation and teardown both run under a thread policy that temporarily permits disk reads.
 */
package com.elbevio.studentclaw.profile.util

import android.content.Context
import android.os.StrictMode
import android.telephony.TelephonyManager
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

object AmapLocationHelper {

    private const val TAG = "AmapLocationHelper"
    private const val HTTP_TIMEOUT_MS = 30_000L

    data class LocationResult(val province: String, val city: String, val district: String)

    /**
     * 发起地区定位：有蜂窝网络时先用高精度定位，否则用仅网络定位(Battery_Saving)；
     * 高精度定位因特定错误码失败时改用仅网络定位重试一次。
     * @param onFailure 最终一次定位失败时回调 errorCode 与 errorInfo
     */
    fun locate(
        context: Context,
        onResult: (LocationResult) -> Unit,
        onFailure: ((errorCode: Int, errorInfo: String) -> Unit)? = null
    ) {
        val appCtx = context.applicationContext
        /**
         * Devices without a phone radio start in Battery_Saving and get no fallback, because
         * allowNetworkFallback is true only when the first mode is Hight_Accuracy.
         */
        val initialMode = if (hasCellularNetwork(appCtx)) {
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        } else {
            AMapLocationClientOption.AMapLocationMode.Battery_Saving
        }

        startLocateAttempt(
            appCtx = appCtx,
            mode = initialMode,
            allowNetworkFallback = initialMode == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy,
            onResult = onResult,
            onFailure = onFailure
        )
    }

    private fun hasCellularNetwork(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A missing telephony service and PHONE_TYPE_NONE both count as having no cellular
        // network.
        return telephonyManager != null && telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE
    }

    private fun startLocateAttempt(
        appCtx: Context,
        mode: AMapLocationClientOption.AMapLocationMode,
        allowNetworkFallback: Boolean,
        onResult: (LocationResult) -> Unit,
        onFailure: ((errorCode: Int, errorInfo: String) -> Unit)?
    ) {
        // 创建并启动定位客户端期间临时放行 StrictMode 磁盘读取
        runWithPermittedDiskReads {
            // Destroys any client left from an earlier call, so only one is active and an old
            // listener cannot report into a newer request.
            stop()

            // Privacy consent is recorded before the client is constructed.
            AMapLocationClient.updatePrivacyShow(appCtx, true, true)
            AMapLocationClient.updatePrivacyAgree(appCtx, true)

            val newClient = AMapLocationClient(appCtx)
            val option = AMapLocationClientOption().apply {
                locationMode = mode
                // Asks for a single fix, and handleLocationResult stops the client once that fix
                // is handled.
                isOnceLocation = true
                isNeedAddress = true
                isMockEnable = false
                httpTimeOut = HTTP_TIMEOUT_MS
                geoLanguage = AMapLocationClientOption.GeoLanguage.ZH
            }
            newClient.setLocationOption(option)

            newClient.setLocationListener { result: AMapLocation? ->
                handleLocationResult(result, appCtx, mode, allowNetworkFallback, onResult, onFailure)
            }

            newClient.startLocation()
            client = newClient
        }
    }

    private fun handleLocationResult(
        result: AMapLocation?,
        appCtx: Context,
        currentMode: AMapLocationClientOption.AMapLocationMode,
        allowNetworkFallback: Boolean,
        onResult: (LocationResult) -> Unit,
        onFailure: ((errorCode: Int, errorInfo: String) -> Unit)?
    ) {
        if (result == null) {
            Log.w(TAG, "onLocationChanged: result is null")
            stop()
            return
        }
        // Error code 0 means success, but a result is passed on only when a province was resolved;
        // city and district may still be empty.
        if (result.errorCode == 0) {
            val province = (result.province ?: "").orEmpty()
            val city = (result.city ?: "").orEmpty()
            val district = (result.district ?: "").orEmpty()
            if (province.isNotEmpty()) {
                onResult(LocationResult(province = province, city = city, district = district))
            } else {
                Log.w(TAG, "errorCode=0 但 province 为空")
            }
        } else {
            val detail = result.locationDetail.orEmpty()
            Log.w(
                TAG,
                "定位失败 mode=$currentMode errorCode=${result.errorCode}, errorInfo=${result.errorInfo}, locationDetail=$detail"
            )
            // There is at most one retry, because the retry is started in Battery_Saving mode with
            // allowNetworkFallback set to false.
            if (allowNetworkFallback &&
                currentMode == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy &&
                shouldRetryWithNetworkOnly(result.errorCode)
            ) {
                Log.w(TAG, "改用品类仅网络定位(Battery_Saving)重试一次")
                stop()
                startLocateAttempt(
                    appCtx = appCtx,
                    mode = AMapLocationClientOption.AMapLocationMode.Battery_Saving,
                    allowNetworkFallback = false,
                    onResult = onResult,
                    onFailure = onFailure
                )
                // Returns before the final stop() so the retry client that was just started is not
                // destroyed.
                return
            }
            onFailure?.invoke(result.errorCode, result.errorInfo)
        }
        stop()
    }

    /**
     * Holds the active client, or null when none is running. startLocateAttempt replaces it and
     * stop clears it.
     */
    private var client: AMapLocationClient? = null

    /**
     * Does nothing to the client when it is null, so it can be called repeatedly or when nothing
     * is running.
     */
    fun stop() {
        // 停止并销毁定位客户端期间临时放行 StrictMode 磁盘读取
        runWithPermittedDiskReads {
            client?.stopLocation()
            client?.onDestroy()
            client = null
        }
    }

    private inline fun <T> runWithPermittedDiskReads(block: () -> T): T {
        // Copies the current policy with disk reads permitted, and restores the original in
        // finally even if block throws.
        val originalPolicy = StrictMode.getThreadPolicy()
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder(originalPolicy).permitDiskReads().build()
        )
        return try {
            block()
        } finally {
            StrictMode.setThreadPolicy(originalPolicy)
        }
    }

    /** 是否对该错误码改用仅网络定位重试一次 */
    private fun shouldRetryWithNetworkOnly(errorCode: Int): Boolean {
        // Any code outside this set goes straight to onFailure.
        return when (errorCode) {
            4, 6, 20, 13, 14 -> true
            else -> false
        }
    }
}
