/*
 * Holds one field's exam-preparation result: its levels, progress, selection flag and explanation
 * text, all nullable.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges

import java.io.Serializable

data class AbilityGoalsEntity(
        var examNum: Int?,
        var prepareLevel:Int?,//备考等级
        var medalLevel:Int?,// 奖章等级
        var name:String?,//领域名称
        var progress:Float?,//备考进度
        var selected:Int?,//是否选中
        var text:String?,//备考结果解读
        var type:String?):Serializable{

}
