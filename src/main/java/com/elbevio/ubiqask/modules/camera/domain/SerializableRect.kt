/*
 * Serializable copy of a Rect's four edges that converts back to a Rect; width and height are the
 * edge differences, so reversed edges give negative values.
 */
package com.elbevio.ubiqask.modules.camera.domain

import android.graphics.Rect
import java.io.Serializable

/**
 * @Description: 可序列化的 boundingbox
 */
data class SerializableRect(val left: Int, val top: Int, val right: Int, val bottom: Int) :
    Serializable {
    constructor(source: Rect) : this(source.left, source.top, source.right, source.bottom)

    fun toRect(): Rect = Rect(left, top, right, bottom)

    fun  width() = right-left

    fun  height() = bottom-top
}
