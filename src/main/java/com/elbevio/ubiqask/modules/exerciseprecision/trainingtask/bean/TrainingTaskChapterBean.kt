/*
 * Models a chapter tree whose children reuse this type, to any depth.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.bean

data class TrainingTaskChapterBean(
    val gtpId: String?,
    var chapterId: String?,
    var chapterName: String?,
    var children: MutableList<TrainingTaskChapterBean>?
)
