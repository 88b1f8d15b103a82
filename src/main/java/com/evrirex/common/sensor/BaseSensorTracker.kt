/*
 * Maps a subject id from BaseSubjectReference to a short tracking label, for example MATH to
 * "math", and gives "others" for any id not listed.
 */
package com.evrirex.common.sensor

import com.evrirex.common.bean.BaseSubjectReference

class BaseSensorTracker {
    companion object {
        @JvmStatic
        fun getTrackSubject(subjectId: Int): String {
            return when (subjectId) {
                BaseSubjectReference.CHINESE -> "chi"
                BaseSubjectReference.MATH -> "math"
                BaseSubjectReference.ENGLISH -> "eng"
                BaseSubjectReference.PHYSICS -> "phy"
                BaseSubjectReference.CHEMISTRY -> "chem"
                else -> "others"
            }
        }
    }
}
