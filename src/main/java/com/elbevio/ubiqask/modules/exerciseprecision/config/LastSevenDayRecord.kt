/*
 * Same nullable count, correct-count and accuracy shape as AllRecord, also serializable.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config

import java.io.Serializable

data class LastSevenDayRecord(
    var accuracy: Float?,
    var correctNum: Int?,
    var num: Int?
): Serializable
