/*
 * Gson model of one feedback reason: id defaults to 0, reason to null.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.annotations.SerializedName

/**
 * 反馈原因
 */
class Feedback {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("reason")
    var reason: String? = null
}
