/*
 * Gson target for the photo-record submit response; psId is null when absent.
 */
package com.elbevio.ubiqask.modules.topic.domain

import com.google.gson.annotations.SerializedName

/**
 * 提交拍照记录的返回：新记录的 psId
 */
class TopicPhotoRecordDTO {
    @SerializedName("psId")
    var psId: String? = null
}
