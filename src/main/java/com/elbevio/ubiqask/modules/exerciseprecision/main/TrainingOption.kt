/*
 * Holds one answer option of a training question: its value, display text, a display type and a
 * correct status, each defaulting to the 0 constants below.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

data class TrainingOption(var aoVal:String?,
                          var content:String?,
                          var type: Int? = TYPE_DEFAULT,
                          //正确状态：0：默认                   1：正确                    2：错误
                          var correctStatus:Int?=  CORRECT_STATUS_DEFAULT) {
    /**
     * type and correctStatus use separate code sets: both default to 0, but 1 and 2 mean different
     * things in each.
     */
    companion object{
        //类型
        const val TYPE_DEFAULT = 0//默认
        const val TYPE_SELECT = 1//选择
        const val TYPE_RIGHT = 2//正确
        const val TYPE_ERROR = 3//错误
        //状态
        const val CORRECT_STATUS_DEFAULT = 0//默认
        const val CORRECT_STATUS_RIGHT = 1//正确
        const val CORRECT_STATUS_ERROR = 2//错误
    }
}
