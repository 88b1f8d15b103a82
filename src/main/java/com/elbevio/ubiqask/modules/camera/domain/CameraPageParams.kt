/*
 * Carries the camera's mode and captured pages: levelType holds one of the TYPE_ constants, images
 * holds per-page parameters, and the mHw fields carry a paper id and its expiry time.
 */
package com.elbevio.ubiqask.modules.camera.domain

import java.io.Serializable

/**
 * 传递给控件的所有参数
 */
class CameraPageParams : Serializable {
    companion object {
        const val TYPE_QUESTION = 0 //拍题
        const val TYPE_PAPER_CLEAR = 1 //拍试卷
        const val TYPE_ERROR_QUESTION = 2 //错题精选
        const val TYPE_ERROR_FULLPAGE_CORRECTION = 3 //全屏批改
        const val TYPE_ERROR_FULLPAGE_EXPLAIN = 4 //全屏讲解
    }

    var images: ArrayList<CameraOnePageParam> = ArrayList()
    var levelType: Int

    var mHwId: String? = null

    //试卷/试卷子题目id过期时间
    var mHwExpireTime: String? = null

    constructor() {
        this.levelType = TYPE_QUESTION
    }

    constructor(levelType: Int) {
        this.levelType = levelType
    }

    fun getRealType(): Int {
        return levelType
    }

    /**
     * Empties images only; levelType and both mHw fields keep their values.
     */
    fun reset() {
        images.clear()
    }
}
