/*
 * Holds the claw camera's mode as a CameraType plus its captured pages; unlike CameraPageParams
 * the mode can change through setType, and getRealPosition maps it to a position through
 * ClawTypeViewDataHelper.
 */
package com.elbevio.ubiqask.modules.camera.domain

import com.elbevio.studentclaw.camera.domain.ClawTypeViewDataHelper
import java.io.Serializable

/**
 * 传递给控件的所有参数
 */
class ClawCameraParams : Serializable {

    var images: MutableList<ClawCameraOnePageParam> = mutableListOf()
    private var levelType: CameraType

    var mHwId: String? = null

    //试卷/试卷子题目id过期时间
    var mHwExpireTime: String? = null

    constructor() {
        this.levelType = CameraType.ONE_QUESTION
    }

    constructor(levelType: CameraType) {
        this.levelType = levelType
    }

    fun getRealType(): CameraType {
        return levelType
    }

    fun getRealPosition(): Int {
        return ClawTypeViewDataHelper.getLandDefaultPosition(levelType)
    }

    fun setType(type: CameraType) {
        this.levelType = type
    }

    /**
     * Clears the pages only; the mode and both mHw fields keep their values.
     */
    fun reset() {
        images.clear()
    }
}
