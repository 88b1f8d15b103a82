/*
 * Plain holder of four nullable strings, all null until set.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.bean

/**
 * 练习页传给讲解页的埋点数据
 */
class TrainingSensorData {
    var sessionId: String? = null
    var questionId: String? = null
    var originPage: String? = null
    var practiceMode: String? = null
}
