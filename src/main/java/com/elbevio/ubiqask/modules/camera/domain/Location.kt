package com.elbevio.ubiqask.modules.camera.domain

import java.io.Serializable

/**
 * 框选区域：宽、高、左上角坐标（图片像素）
 */
data class Location(
    val width: Int,
    val height: Int,
    val x: Int,
    val y: Int
) : Serializable
