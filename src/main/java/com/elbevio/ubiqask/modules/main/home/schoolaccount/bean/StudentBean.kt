/*
 * Immutable data class of studentName with takeTime, qaNum and practiceNum integer values.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

data class StudentBean(
        val studentName: String,
        val takeTime: Int,
        val qaNum: Int,
        val practiceNum: Int
)
