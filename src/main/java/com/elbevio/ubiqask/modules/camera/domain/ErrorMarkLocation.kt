/*
 * Serializable box with position and size plus extra bitmap-size and flag fields; only the four
 * constructor values take part in equals, hashCode and copy.
 */
package com.elbevio.ubiqask.modules.camera.domain

import java.io.Serializable

/**
 * 错题框的位置（原图像素）
 */
data class ErrorMarkLocation(
    var width: Int,
    var height: Int,
    var x: Int,
    var y: Int
) : Serializable {

    /**
     * Declared in the body, so copy() resets these to their defaults.
     */
    var bitmapWidth: Int = 0
    var bitmapHeight: Int = 0
    var scaleBitmapWidth: Int = 0
    var scaleBitmapHeight: Int = 0

    /**
     * 是否选中
     */
    var isSelected: Boolean = false

    /**
     * 是否手动框选
     */
    var isManually: Boolean = false

    /**
     * 是否在矫正后未擦除的原图上框选
     */
    var isOriginImage: Boolean = false

    override fun toString(): String {
        return "ErrorMarkLocation(width=$width, height=$height, x=$x, y=$y, " +
                "bitmapWidth=$bitmapWidth, bitmapHeight=$bitmapHeight," +
                " scaleBitmapWidth=$scaleBitmapWidth, scaleBitmapHeight=$scaleBitmapHeight, " +
                "isSelected=$isSelected, isManually=$isManually, isOriginImage=$isOriginImage)"
    }
}
