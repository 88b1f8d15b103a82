/*
 * Holds one homework record for a list: every constructor field is nullable, and itemType,
 * required by MultiItemEntity, tells a multi-type adapter which layout to use.
 */
package com.elbevio.ubiqask.modules.main.home.homework.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elbevio.ubiqask.modules.homework.domain.HomeworkDetailDomain

open class HomeWorkBean(val classId: String?,
                        val classIds: String?,
                        var content: String?,
                        val correctedNum: Int?,
                        val correctionList: List<HomeWorkCorrectionBean>?,
                        val createdAt: String?,
                        val deployTime: String?,
                        val errorNum: Int?,
                        val expireTime: String?,
                        val hwId: String?,
                        var hwStatus: Int?,
                        val hwType: Int?,
                        val hwTitle: String?,
                        val id: Int?,
                        val isDelete: Int?,
                        val okNum: Int?,
                        val status: Int?,
                        val subject: Int?,
                        val submitTime: Any?,
                        val teacherId: String?,
                        val unfinishedNum: Int?,
                        val okRate: Float?,
                        val updatedAt: String?,
                        val userId: String?,
                        var sessionId: String?,
                        var correctionType: Int?,
                        var minQuesionNum: Int?,
                        var expireTimestamp: Long?,
                        override var itemType: Int = 1) : MultiItemEntity {
    /**
     * The no-argument constructor passes null for every field and itemType 1, the same value as
     * the primary default, so an empty instance can be built and filled in later.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null, 1)

    /**
     * Not a constructor parameter, so callers must set it after creation; it starts at 0.
     */
    var index: Int = 0
    /**
     * Stays null until assigned, so readers must handle null.
     */
    var homeworkTypeDomains: List<HomeworkDetailDomain>? = null
}
