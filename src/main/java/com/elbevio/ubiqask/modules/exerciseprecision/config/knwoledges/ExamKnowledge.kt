/*
 * A knowledge point's id, name and mastery score, all nullable.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges

import java.io.Serializable

data class ExamKnowledge(
        var id:String?,
        var masterScore:Int?,
        var name:String?):Serializable{
}
