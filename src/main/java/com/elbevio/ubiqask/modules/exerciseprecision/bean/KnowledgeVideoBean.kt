/*
 * Carries one knowledge video's ids, name, cover, play URL and duration text; only studyStatus and
 * videoProgress can change after construction.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.bean

import java.io.Serializable

data class KnowledgeVideoBean(
    val duration: String?,
    val knowledgeId: String?,
    val knowledgeName: String?,
    val previewCover: String?,
    val resourceId: String?,
    var studyStatus: Int?,
    val videoId: String?,
    val videoPlayUrl: String?,
    var videoProgress: Float?
):Serializable {

}
