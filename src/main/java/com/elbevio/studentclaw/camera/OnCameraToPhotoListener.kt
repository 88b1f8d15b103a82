/*
 * Callback that hands listeners the mutable list of captured page parameters.
 */
package com.elbevio.studentclaw.camera

import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam

interface OnCameraToPhotoListener {
    /**
     * 拍照完成回调
     */
    fun onCameraToPhoto(list: MutableList<ClawCameraOnePageParam>)
}
