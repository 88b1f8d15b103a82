/*
 * Mutable request form of an audio entry; unlike Audio, duration is non-null and starts at 0.
 */
package com.elbevio.ubiqask.modules.homework.domain

class HomeworkAudioRequestBean {
    var asrText: String? = null
    var url: String? = null
    var duration: Long = 0
}
