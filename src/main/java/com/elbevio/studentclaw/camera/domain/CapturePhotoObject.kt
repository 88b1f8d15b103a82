/*
 * A process-wide singleton holding captured page parameters. images returns the same backing list,
 * not a copy, so every caller reads and mutates shared state until clearImages empties it.
 */
package com.elbevio.studentclaw.camera.domain

import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam

/**
 * 处理拍照的数据存取
 */
object CapturePhotoObject {
    
    private val mutableImages = ArrayList<ClawCameraOnePageParam>()
    val images: MutableList<ClawCameraOnePageParam>
        get() = mutableImages
    
    fun clearImages() {
        mutableImages.clear()
    }
}
