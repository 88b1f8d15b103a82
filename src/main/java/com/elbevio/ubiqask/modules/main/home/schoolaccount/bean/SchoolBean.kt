/*
 * School record with province, city and area fields; only id lacks a default, so every constructor
 * call must pass it, even as null.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

data class SchoolBean(
        val areaId: Int = 0,
        val areaName: String = "",
        val cityId: Int = 0,
        val cityName: String = "",
        val id: Int?,
        val jyySchoolId: String? = null,
        val logoUrl: String = "",
        val provinceId: Int = 0,
        val provinceName: String = "",
        val schoolId: String = "",
        val schoolName: String = "",
        var key: String = ""
)
