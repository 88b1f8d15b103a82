/*
 * Sends how much of a resource's video has been watched to the AiDia host's progress-report path
 * as a JSON POST, capping the fraction at 1 before sending.
 */
package com.evrirex.common.video

import android.content.Context
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

/**
 * 描述　: 视频进度上报
 */

class VideoHttpManager(context: Context) : BaseHttpBusiness(context) {
    fun videoProgressReport(resourceId: String?, videoProgress: Float, requestCallBack: HttpCallBack?) {
        try {
            var videoPercent: Float = videoProgress
            // Only the upper bound is enforced: 1.3 is sent as "1.0", while values at or below 1
            // pass through unchanged.
            if (videoPercent > 1) {
                videoPercent = 1F
            }
            val param = HttpRequestParams()
            param.addBodyParam("resourceId", resourceId)
            param.addBodyParam("videoProgress", "$videoPercent")
            val url = "${AppConfig.getAiDiaHost()}/shrimp/precise/videoProgressReport"
            sendJsonPost(url, param, requestCallBack)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
