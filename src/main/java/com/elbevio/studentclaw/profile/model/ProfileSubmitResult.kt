/*
 * Holds the user profile the server sends back after a profile submit, filled by Gson from the
 * JSON keys named in each SerializedName annotation. Province, city and district each carry both a
 * display name and a code, and the school both a name and an id. Keys missing from the response
 * leave the string fields null and the Int fields 0, so a gradeId of 0 means no grade came back.
 */
package com.elbevio.studentclaw.profile.model

import com.google.gson.annotations.SerializedName

/**
 * 用户信息录入/修改 - 提交后服务端返回的用户资料
 */
class ProfileSubmitResult {
    /** 用户 id */
    @JvmField @SerializedName("userId") var userId: String? = null
    /**
     * Read from the JSON key talId; stays null when the response omits it.
     */
    @JvmField @SerializedName("talId") var talId: String? = null
    /** 头像地址 */
    @JvmField @SerializedName("avatarUrl") var avatarUrl: String? = null
    /** 昵称 */
    @JvmField @SerializedName("nickname") var nickname: String? = null
    /** 资料是否已完成 */
    @JvmField @SerializedName("profileCompleted") var profileCompleted: Int = 0
    /** 年级 id */
    @JvmField @SerializedName("gradeId") var gradeId: Int = 0
    /** 年级名称 */
    @JvmField @SerializedName("gradeName") var gradeName: String? = null
    /** 省份名称 */
    @JvmField @SerializedName("province") var province: String? = null
    /** 省 code */
    @JvmField @SerializedName("provinceCode") var provinceCode: String? = null
    /** 城市名称 */
    @JvmField @SerializedName("city") var city: String? = null
    /** 市 code */
    @JvmField @SerializedName("cityCode") var cityCode: String? = null
    /** 区县名称 */
    @JvmField @SerializedName("district") var district: String? = null
    /** 区 code */
    @JvmField @SerializedName("districtCode") var districtCode: String? = null
    /** 学校 id */
    @JvmField @SerializedName("schoolId") var schoolId: String? = null
    /** 学校名称 */
    @JvmField @SerializedName("schoolName") var schoolName: String? = null
}
