/*
 * Holds one question record parsed by GSON from the detail response; every field is nullable
 * because GSON leaves missing keys null.
 */
package com.elbevio.ubiqask.modules.test.latex

import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingOption

data class TestLatexBean (
    var checkStatus : Int?,
    var content : String?,
    var id : Int?,
    var questionId : String?,
    var questionNo : Int?,
    var count : Int?,
    var answerOptions: MutableList<TrainingOption>?
)
