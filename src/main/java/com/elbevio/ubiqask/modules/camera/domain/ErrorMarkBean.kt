/*
 * Serializable holder of a marked image, its cropped version and the error locations;
 * isOriginImage starts false and type starts at 1.
 */
package com.elbevio.ubiqask.modules.camera.domain

import java.io.Serializable

data class ErrorMarkBean(
    /**
     * 矫正后原图或擦除后图
     */
    var imgUrl: String?,
    /**
     * 裁剪后的图片
     */
    var cleanImgUrl: String?,
    var locations: ArrayList<ErrorMarkLocation>?
) : Serializable {
    /**
     * 是否是矫正后未擦除的原图
     */
    var isOriginImage: Boolean = false

    /**
     * 0 不知道O图还是E图
     * 1 O图
     * 2 E图
     */
    var type: Int = 1
}
