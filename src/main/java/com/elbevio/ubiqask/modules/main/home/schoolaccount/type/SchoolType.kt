/*
 * Holds integer codes for four date ranges and turns a code into its Chinese display label,
 * returning an empty string for any code outside 0 to 3.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.type

object SchoolType {

    object DateScopeType {
        const val TODAY = 0//今天
        const val YESTERDAY = 1//昨天
        const val DAY_7 = 2//最近7天
        const val DAY_30 = 3//最近30天

    }

    fun getDataScopeStr(type: Int): String {
        return when (type) {
            DateScopeType.TODAY -> "今天"
            DateScopeType.YESTERDAY -> "昨天"
            DateScopeType.DAY_7 -> "近7天"
            DateScopeType.DAY_30 -> "近30天"
            else -> ""
        }
    }
}
