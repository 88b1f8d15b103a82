/*
 * Persisted activation time and flags for which one-time reports succeeded.
 */
package com.evrirex.common.statistics

data class StatisticsDomain(
    @Volatile var initTime: Long? = 0L,
    @Volatile var hasSubmitInit: Boolean?,
    @Volatile var hasSubmit1DayRetention: Boolean?,
)
