/*
 * Pairs each banner placement with the key string sent to the server.
 */
package com.elbevio.ubiqask.modules.main

enum class BannerLocation(val value: String) {
    Talk("talk"), TrainingEnd("practiceEnd"),VRClass("virtualClass"),StudyRecord("studyRecord"),WrongBookK("wrongBook")
}
