/*
 * Gson model for the new-user greeting text and its TTS text; missing fields stay null.
 */
package com.elbevio.studentclaw.common.model

import com.google.gson.annotations.SerializedName

class UserGreetingEntity {
    @SerializedName("newUserGreeting")
    var newUserGreeting: String? = null

    @SerializedName("newUserGreetingTts")
    var newUserGreetingTts: String? = null
}
