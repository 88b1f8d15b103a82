package com.elbevio.studentclaw.profile.model

import com.google.gson.annotations.SerializedName

/**
 * 信息录入/修改 - 省市联动 Bean
 */

/**
 * 城市
 */
class CityBean {
    /** 城市名称，如 "广州市" */
    @JvmField @SerializedName("cityName") var cityName: String? = null
}
