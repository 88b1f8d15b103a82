/*
 * Asks the server for the province and city of the request's source IP and reports through exactly
 * one of two callbacks: success with a non-empty province, or failure for an empty province, a
 * network failure or an error response.
 */
package com.elbevio.studentclaw.profile.util

import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.framework.are.ContextManager
import org.json.JSONObject

/**
 * IP 定位兜底：由服务端按请求来源 IP 给出省、市（无需定位权限）。
 * 省份为空即视为失败。
 */
object IpLocationHelper {

    /**
     * The URL is built once, when the object is first used.
     */
    private val IP_LOCATION: String = AppConfig.getAiDiaHost() + "/shrimp/public/ipLocation"

    data class IpLocationResult(val province: String, val city: String)

    fun locate(onSuccess: (IpLocationResult) -> Unit, onFailed: () -> Unit) {
        BaseHttpBusiness(ContextManager.getContext()).sendJsonPost(IP_LOCATION, HttpRequestParams(), object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // Any payload that is not a JSONObject becomes null and so ends as failure.
                val data = responseEntity?.jsonObject as? JSONObject
                // optString gives an empty string for a missing key, and orEmpty covers a null
                // payload.
                val province = data?.optString("province").orEmpty()
                if (province.isEmpty()) {
                    onFailed()
                } else {
                    // City may be empty; only the province decides success.
                    onSuccess(IpLocationResult(province, data?.optString("city").orEmpty()))
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                onFailed()
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                onFailed()
            }
        })
    }
}
