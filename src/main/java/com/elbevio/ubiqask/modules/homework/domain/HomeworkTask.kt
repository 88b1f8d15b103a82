/*
 * One homework task used as a multi-item list entry, with itemType defaulting to 1. Status is a
 * HomeWorkState id, and the two status checks split those ids into completed and not-started
 * groups. The transient fields hold client-side links and selection state that JVM serialization
 * skips.
 */
package com.elbevio.ubiqask.modules.homework.domain

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkState

data class HomeworkTask(var audios: List<Audio>?,
                        var createdAt: String?,
                        var extra: Extra?,
                        var images: List<String>?,
                        var status: Int,
                        var taskContent: String?,
                        var taskId: String,
                        var taskName: String,
                        var hwId:String,
                        override var itemType: Int = 1) : MultiItemEntity {

    /**
     * No-arg constructor: nullable fields become null, status becomes 0, and the three string ids
     * become empty.
     */
    constructor() : this(null, null, null, null, 0, null, "", "", "")

    /**
     * Back-reference to the owning homework detail.
     */
    @Transient
    var parentHomeworkType:HomeworkDetailDomain? = null
    @Transient
    var index:Int = 0
    @Transient
    var isSelect:Boolean = false

    /**
     * True for COMPLETE or CORRECTED.
     */
    fun isCompleted():Boolean{
        return status == HomeWorkState.COMPLETE.id || status == HomeWorkState.CORRECTED.id
    }

    /**
     * True for UNDEFINED or UN_COMPLETE, the same statuses firstUnCompleteIndex looks for.
     */
    fun isUnStart():Boolean{
        return status == HomeWorkState.UNDEFINED.id || status == HomeWorkState.UN_COMPLETE.id
    }
}
