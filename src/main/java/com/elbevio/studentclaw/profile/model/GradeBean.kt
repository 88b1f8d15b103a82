package com.elbevio.studentclaw.profile.model

import com.google.gson.annotations.SerializedName

/**
 * 信息录入/修改 - 年级相关数据模型
 */

/**
 * 年级
 */
class GradeBean {
    /** 年级ID，如 1 */
    @JvmField @SerializedName("gradeId") var gradeId: Int = 0
    /** 年级名称，如 "一年级" */
    @JvmField @SerializedName("gradeName") var gradeName: String? = null
}
