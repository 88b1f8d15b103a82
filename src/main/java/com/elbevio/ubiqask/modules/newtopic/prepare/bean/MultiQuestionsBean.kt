package com.elbevio.ubiqask.modules.newtopic.prepare.bean

import java.io.Serializable

/**
 * Serializable, yet questionDetailBeanList and statResult must also be Serializable for Java
 * serialization to succeed.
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
