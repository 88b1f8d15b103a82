package com.elbevio.studentclaw.profile.model

import com.google.gson.annotations.SerializedName

/**
 * 教材
 */
class TextbookBean {
    /** 教材ID */
    @JvmField @SerializedName("id") var id: Int = 0
    /** 教材名称 */
    @JvmField @SerializedName("name") var name: String? = null
}
