/*
 * Gson maps the JSON key learnLabelList onto gradeList, which stays null when that key is absent.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TrainingUserConfigEntity : Serializable {
    /**年级列表  */
    @SerializedName("learnLabelList")
    var gradeList: List<TrainingGradeInfo>? = null
}
