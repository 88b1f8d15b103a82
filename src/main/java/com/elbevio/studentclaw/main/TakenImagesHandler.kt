/*
 * Stores captured pages in the view model; a null or empty list clears captured photos instead.
 */
package com.elbevio.studentclaw.main

import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam

/**
 * 将拍照图片写入状态。
 */
class TakenImagesHandler(private val activity: StudentClawMainPageActivity) :
    (List<ClawCameraOnePageParam>?) -> Unit {
    override fun invoke(images: List<ClawCameraOnePageParam>?) {
        if (images != null && images.isNotEmpty()) {
            // A new ArrayList copy is stored rather than the caller's list.
            activity.viewModel.mTakedImages.value = ArrayList(images)
        } else {
            activity.clearCapturedPhotos(false)
        }
    }
}
