package com.elbevio.studentclaw.profile.model

import com.google.gson.annotations.SerializedName

/**
 * 省份
 */
class ProvinceBean {
    /** 省份名称，如 "广东省" */
    @JvmField @SerializedName("provinceName") var provinceName: String? = null
    /** 该省份下辖城市 */
    @JvmField @SerializedName("cities") var cities: List<CityBean>? = null
}
