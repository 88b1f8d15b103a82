/*
 * Builds the outgoing WebSocket message beans for the photo-question flow. Each public factory in
 * the companion stamps a fresh random message id and sets sug_type from SugType, or the literal
 * "take" for a captured photo. It fills only the fields that message kind uses and leaves the rest
 * null, so WsSendDataBean.toJsonString drops them. Only the take message carries image bytes,
 * which are compressed and Base64-encoded in memory before the bean is built. No state is kept
 * between calls, so the factories can be called in any order.
 */
package com.elbevio.ubiqask.modules.aidia.ws

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.util.UUID

class WsDataHelper {

    /**
     * Called as WsDataHelper.createX, with no instance needed.
     */
    companion object {
        /**
         * 创建ws需要发送的拍照数据
         * @param bitmap: 原始bitmap
         * @param imageId: 本地拍照时的图片id
         * @param ossKey: 图片的key
         * @return 完整的消息体
         */
        fun createWsSendDataBeanByTake(
            bitmap: Bitmap,
            imageId: String,
            ossKey: String,
            dataType: String = "jpg"
        ): WsSendDataBean {
            val base64Data = bitmapToBase64(bitmap, dataType)
            // The key field carries ossKey and image_ids stays null, so the JSON holds id, type,
            // image_id, key, data_type and data.
            return WsSendDataBean(
                wsMsgId = generateMsgId(),
                sug_type = "take",
                data = base64Data,
                image_id = imageId,
                image_ids = null,
                key = ossKey,
                data_type = dataType
            )
        }

        /**
         * 创建ws需要发送的重拍数据
         */
        fun createWsSendDataBeanByRetake(
            imageId: String,
        ): WsSendDataBean {
            // Retake and next differ only in sug_type; both name the photo by image_id and send no
            // image data.
            return WsSendDataBean(
                wsMsgId = generateMsgId(),
                sug_type = SugType.RETAKE.value,
                data = null,
                image_id = imageId,
                image_ids = null,
                key = null,
                data_type = null
            )

        }

        /**
         * 创建ws需要发送的下一题数据
         */
        fun createWsSendDataBeanByNext(
            imageId: String,
        ): WsSendDataBean {
            return WsSendDataBean(
                wsMsgId = generateMsgId(),
                sug_type = SugType.NEXT.value,
                data = null,
                image_id = imageId,
                image_ids = null,
                key = null,
                data_type = null
            )
        }

        /**
         * 创建ws需要发送的批量提交数据
         */
        @Deprecated("")
        fun createWsSendDataBeanByFinish(): WsSendDataBean {
            return WsSendDataBean(
                wsMsgId = generateMsgId(),
                sug_type = SugType.FINISH.value,
                data = null,
                image_id = null,
                image_ids = null,
                key = null,
                data_type = null
            )

        }

        /**
         * 创建ws 进入页面数据
         */
        fun createWsSendDataBeanByEnter(
            imageIds: List<String>? = null,
        ): WsSendDataBean {
            // A null imageIds (the default) leaves image_ids out of the JSON, while an empty list
            // is still written.
            return WsSendDataBean(
                wsMsgId = generateMsgId(),
                sug_type =  SugType.ENTER.value,
                data = null,
                image_id = null,
                image_ids = imageIds,
                key = null,
                data_type = null
            )
        }

        /**
         * 创建退出页面提交数据
         */
        fun createWsSendDataBeanByExit(
            imageIds: List<String>,
        ): WsSendDataBean {
            // Unlike enter, the id list here is required.
            return WsSendDataBean(
                wsMsgId = generateMsgId(),
                sug_type =  SugType.EXIT.value,
                data = null,
                image_id = null,
                image_ids = imageIds,
                key = null,
                data_type = null
            )
        }


        /**
         * Bitmap 转成 Base64 String
         */
        private fun bitmapToBase64(bitmap: Bitmap, format: String = "jpg"): String {
            // This is only the starting capacity, at half a byte per pixel: a 1000x800 bitmap
            // reserves 400000 bytes, and the stream grows if the compressed output is larger.
            val size = (bitmap.width * bitmap.height * 0.5).toInt()
            val outputStream = ByteArrayOutputStream(size)
            try {
                // Any format other than "png", in any case, falls back to JPEG: "PNG" gives PNG,
                // while "jpeg" or "webp" give JPEG.
                val compressFormat =
                    if (format.lowercase() == "png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                // Quality 60 only affects JPEG; PNG is lossless and ignores it.
                bitmap.compress(compressFormat, 60, outputStream)
                // NO_WRAP emits one unbroken line with no newline characters inside the JSON
                // string.
                return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
            } finally {
                outputStream.close()
            }
        }


        /**
         * 生成UUID作为消息ID
         */
        private fun generateMsgId(): String {
            return UUID.randomUUID().toString()
        }


        /**
         * 生成图片UUID
         */
        private fun generateImageId(): String {
            return UUID.randomUUID().toString()
        }

        /**
         * 发送心跳消息
         */
        fun createPingMsg(): WsSendDataBean {
            // The heartbeat carries only the message id and sug_type "ping".
            return WsSendDataBean(
                wsMsgId = generateMsgId(),
                sug_type = SugType.PING.value,
                data = null,
                image_id = null,
                image_ids = null,
                key = null,
                data_type = null
            )
        }

    }
}
