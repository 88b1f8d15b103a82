/*
 * Deprecated serializable record holding a stop value, a message, and the overall, last-seven-day
 * and learning-rate records; every field may be null.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config

import java.io.Serializable

@Deprecated("被新版本替代")
data class TrainingSummaryInfo(
    val stop: Int?,
    val message: String?,
    var allRecord: AllRecord?,
    var lastSevenDayRecord: LastSevenDayRecord?,
    var userLearnRate: UserLearnRate?
) : Serializable
