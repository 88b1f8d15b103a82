/*
 * Sends camera-related JSON POST requests through the inherited sendJsonPost. One request uploads
 * a base64 image to the OCR_BOX endpoint, and the other sends a list of images to IMAGE_CORRECT.
 * Each hands its result to the caller's HttpCallBack.
 */
package com.elbevio.studentclaw.camera.domain

import android.content.Context
import com.elbevio.studentclaw.common.ClawBusinessConfig
import com.elbevio.ubiqask.basechat.chat.business.ChatMessageHttpManager
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

class CameraHttpManager(context: Context) : ChatMessageHttpManager(context) {
    
    fun requestOcrBoard(imgBase64: String?, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()
        // The image string is sent under the body key img_base, and whatever is passed, null
        // included, goes straight to addBodyParam.
        httpRequestParams.addBodyParam("img_base", imgBase64)
        // ocr接口超时时间设置为8秒
        httpRequestParams.setWriteAndreadTimeOut(8)
        sendJsonPost(ClawBusinessConfig.OCR_BOX, httpRequestParams, requestCallBack)
    }
    
    /**
     * 校正图片接口
     */
    fun requestCorrectImage(images: List<String>?, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()
        // The whole list is added as a single body object under the key images, and a null list is
        // handed over as is.
        httpRequestParams.addBodyParamObj("images", images)
        sendJsonPost(ClawBusinessConfig.IMAGE_CORRECT, httpRequestParams, requestCallBack)
    }
}
