/*
 * Holds one camera page's source, cropped and network image paths plus two selection rectangles;
 * all fields start null, and CameraPageParams keeps a list of these pages.
 */
package com.elbevio.ubiqask.modules.camera.domain

import java.io.Serializable

/**
 * 传递给控件的所有参数
 */
class CameraOnePageParam : Serializable {

    /**
     * 原始图片地址
     */
    var srcImg: String? = null
        get() = field
    /**
     * 裁剪图片地址
     */
    var selectImg: String? = null
    var netSrcImage: String? = null
    var selectLocation: SerializableRect? = null
    var selectLocationOnScreen: SerializableRect? = null
}
