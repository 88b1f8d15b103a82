/*
 * Holds one correction record for a multi-type list. itemType defaults to 2, which the list
 * adapter uses to pick the layout.
 */
package com.elbevio.ubiqask.modules.main.home.history.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CorrectionBean constructor(
    val channel: String?,
    val createdAt: String?,
    val createdTimestamp: Long?,
    val id: Int?,
    val imageId: String?,
    val isDeleted: Int?,
    val originImageUrl: String?,
    val paperSubject: String?,
    val processedImageUrl: String?,
    val requestId: String?,
    val statAll: Int?,
    val statRight: Int?,
    val updatedAt: String?,
    val userId: String?,
    override val itemType: Int = 2,
    var needSelect: Boolean = false,
    var isSelected: Boolean = false,
    var correctionType: Int?,
    var thirdId: String?
) : MultiItemEntity
