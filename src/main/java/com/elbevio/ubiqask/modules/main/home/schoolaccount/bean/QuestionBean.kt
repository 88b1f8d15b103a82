/*
 * Immutable data class; equals and hashCode compare questionName, nullable kpName and qaNum.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

data class QuestionBean(
        val questionName: String,
        val kpName: String?,
        val qaNum: Int
)
