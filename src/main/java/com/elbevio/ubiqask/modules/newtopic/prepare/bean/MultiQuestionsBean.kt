package com.elbevio.ubiqask.modules.newtopic.prepare.bean

import java.io.Serializable

/**
 * Serializable together with questionDetailBeanList and statResult, so a filled bean can be passed
 * whole.
 */
data class MultiQuestionsBean(var srcImgUrl: String?,
                              var correctionImgUrl: String?) : Serializable {

    var questionDetailBeanList: ArrayList<QuestionBoxDetailBean>? = null
    /**
     * Starts as ACTION_TYPE_INIT; the other codes run 1 to 4.
     */
    var actionType: Int = ACTION_TYPE_INIT
    var statResult: StatResult? = null
    var isCalc: Int? = null

    companion object {
        const val ACTION_TYPE_INIT = 0//启动
        const val ACTION_TYPE_IMAGE_CHANGE = 1//旋转切换图片 loading
        const val ACTION_TYPE_BBOX = 2//单题 loading
        const val ACTION_TYPE_CORRECTION = 3
        const val ACTION_TYPE_HISTORY = 4
    }
}
