/*
 * Adds a resize parameter to an image URL, using the fill mode with the given height and width.
 */
package com.garrora.znxx.util

object ALOssUtil {

    /**
     * 填充的压缩图片
     */
    fun getImageUrlFillWH(url: String, width: Int, height: Int): String {
        return try {

            // A URL that already has a query gets "&", any other gets "?": "a.jpg" with width 100
            // and height 50 becomes "a.jpg?x-oss-process=image/resize,m_fill,h_50,w_100".
            if (url.contains("?")) {
                url + "&${"x-oss-process=image/resize,m_fill,h_$height,w_$width"}"
            } else {
                url + "?${"x-oss-process=image/resize,m_fill,h_$height,w_$width"}"
            }

        } catch (e: Exception) {
            e.printStackTrace()
            url
        }
    }
}
