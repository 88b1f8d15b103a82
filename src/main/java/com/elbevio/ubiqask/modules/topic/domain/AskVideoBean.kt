/*
 * Gson-mapped video record: id, name, covers, and play URLs in several formats and qualities, plus
 * length, size and expiry as received. Unlike AskMessage, it is not Serializable.
 */
package com.elbevio.ubiqask.modules.topic.domain

import com.google.gson.annotations.SerializedName

class AskVideoBean {

    @JvmField
    @SerializedName(value = "videoId")
    var videoId: String? = null

    @JvmField
    @SerializedName(value = "videoName")
    var videoName: String? = null

    @SerializedName(value = "odM3u8Url")
    var odM3u8Url: String? = null

    @SerializedName(value = "hdM3u8Url")
    var hdM3u8Url: String? = null

    @SerializedName(value = "sdM3u8Url")
    var sdM3u8Url: String? = null

    @JvmField
    @SerializedName(value = "videoPlayUrl")
    var videoPlayUrl: String? = null

    @SerializedName(value = "hdMp4Url")
    var hdMp4Url: String? = null

    @SerializedName(value = "sdMp4Url")
    var sdMp4Url: String? = null

    @SerializedName(value = "audioUrl")
    var audioUrl: String? = null

    @SerializedName(value = "ldMp4Url")
    var ldMp4Url: String? = null

    /**
     * A raw integer. showVideoLength carries a display string separately.
     */
    @SerializedName(value = "videoLength")
    var videoLength: Int? = null

    @SerializedName(value = "previewCover")
    var previewCover: String? = null

    @JvmField
    @SerializedName(value = "videoCover")
    var videoCover: String? = null

    @SerializedName(value = "showVideoLength")
    var showVideoLength: String? = null

    @SerializedName(value = "ldMp4Size")
    var ldMp4Size: String? = null

    @SerializedName(value = "baseVideoUrl")
    var baseVideoUrl: String? = null

    /**
     * Kept as a string and not parsed here. ldMp4Size is kept as a string in the same way.
     */
    @SerializedName(value = "expireTime")
    var expireTime: String? = null
}
