/*
 * Serializable holder for a Rect's four edges that converts to and from a Rect. Width is right
 * minus left and height is bottom minus top, so left 10 and right 4 gives width -6 with no check.
 * toString is written out by hand rather than generated.
 */
package com.elbevio.ubiqask.modules.camera.domain

import android.graphics.Rect
import java.io.Serializable

/**
 * @Description: 可序列化的 Rect
 */
data class SerializableRectClaw(val left: Int, val top: Int, val right: Int, val bottom: Int) :
    Serializable {
    constructor(source: Rect) : this(source.left, source.top, source.right, source.bottom)

    override fun toString(): String {
        return "SerializableRect(left=$left, top=$top, right=$right, bottom=$bottom)"
    }

    fun toRect(): Rect = Rect(left, top, right, bottom)

    fun  width() = right-left

    fun  height() = bottom-top
}
