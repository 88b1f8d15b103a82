/*
 * Maps the two frame pixel formats to integer codes 1 and 2 and back.
 */
package com.elbevio.ubiqask.modules.aidia.scene.camera

enum class VideoDataFormat(private val value: Int) {
    RGBA(1), YUV420_888(2);

    fun getValue(): Int {
        return value
    }

    companion object {
        fun fromValue(value: Int): VideoDataFormat {
            for (format in entries) {
                if (format.getValue() == value) {
                    return format
                }
            }
            // Unknown codes fall back to RGBA; fromValue(0) returns RGBA.
            return RGBA
        }
    }
}
