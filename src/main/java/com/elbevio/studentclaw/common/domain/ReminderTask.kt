/*
 * Immutable reminder record in which every field has a default, so an instance can be built with
 * no arguments.
 */
package com.elbevio.studentclaw.common.domain

/**
 * Without explicit values, type is "once" and the numeric fields are zero.
 */
data class ReminderTask(
    val id: Long = 0L,
    val reminderId: String = "",
    val title: String = "",
    val userId: String = "",
    val chatId: String = "",
    val type: String = "once",
    val startTime: Long = 0L,
    val timeInterval: Int = 0,
    val status: Int = 0,
    val action: String = "",
    val endTime: Long = 0L,
    val createdAt: String = "",
    val updatedAt: String = "",
)
