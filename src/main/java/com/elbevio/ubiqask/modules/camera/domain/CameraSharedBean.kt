package com.elbevio.ubiqask.modules.camera.domain

import android.graphics.Bitmap
import android.graphics.RectF

/**
 * A photo just taken, handed from the camera page to the crop page through CameraShareViewModel;
 * the crop page takes it only when its uuid matches the "id" extra it was started with.
 */
data class CameraSharedBean(
    val uuid: String,
    val bitmap: Bitmap?,
    val orientation: Int,
    val rectF: RectF?
)
