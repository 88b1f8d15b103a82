/*
 * Holds one homework correction record as a data class, so equality and copy come from its fields;
 * every field is nullable, so missing values stay null.
 */
package com.elbevio.ubiqask.modules.main.home.homework.bean

/**
 * Nothing here checks that the four stat counts agree.
 */
data class HomeWorkCorrectionBean(
        val channel: String?,
        val correctionType: Int?,
        val createdAt: String?,
        val createdTimestamp: Long?,
        val id: Int?,
        val imageId: String?,
        val isCalc: Int?,
        val isDeleted: Int?,
        val originImageUrl: String?,
        val pageType: Int?,
        val paperSubject: String?,
        val processedImageUrl: String?,
        val psId: String?,
        val requestId: String?,
        val statAll: Int?,
        val statRight: Int?,
        val statUnAnswered: Int?,
        val statWrong: Int?,
        val thirdId: String?,
        val updatedAt: String?,
        val userId: String?
)
