/*
 * Same per-page fields as CameraOnePageParam, but both selection rectangles use
 * SerializableRectClaw; all fields start null, and ClawCameraParams keeps a list of these.
 */
package com.elbevio.ubiqask.modules.camera.domain

import java.io.Serializable

/**
 * 传递给控件的所有参数
 */
class ClawCameraOnePageParam : Serializable {

    /**
     * 原始图片地址
     */
    var srcImg: String? = null
    /**
     * 裁剪图片地址
     */
    var selectImg: String? = null
    var netSrcImage: String? = null
    var selectLocation: SerializableRectClaw? = null
    var selectLocationOnScreen: SerializableRectClaw? = null
}
