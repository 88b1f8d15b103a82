/*
 * Holds one knowledge point's name, chapter, error rate and practice count.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

data class KnowlegeBean(
    val kpName: String,
    val chapterName: String,
    val errorRate: Float,
    val practiceNum: Int
)
