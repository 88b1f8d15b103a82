/*
 * Top-level extension functions that map nullable study-status and level codes to labels and
 * drawable ids, and format a seconds count as mm:ss. Every mapper treats null and unknown codes as
 * the default case, and the string formatter parses its text before reusing the Int formatter.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.utils

import com.elbevio.ubiqask.modules.metahome.R

fun Int?.knowledgeVideoState(): String {
    // Here status 1 reads 学习中, unlike the 未学完 label that ExampleUtil.setState uses for the same
    // code.
    return if (this == 1) "学习中"
    else if (this == 2) "已学完"
    else "未学习"
}

/**
 * A null string gives 00:00, but non-numeric text makes toInt throw NumberFormatException.
 */
fun String?.knowledgeTimeFormat(): String = this?.toInt()?.knowledgeTimeFormat() ?: "00:00"
@JvmName("knowledgeTimeFormatOf")
fun knowledgeTimeFormat(duration: String?): String = duration.knowledgeTimeFormat()

fun Int?.knowledgeTimeFormat(): String {
    if (this != null) {
        // Minutes and seconds are each zero-padded below 10: 65 gives 01:05 and 754 gives 12:34;
        // minutes above 99 print all digits, so 6000 gives 100:00.
        val min = this / 60
        val second = this % 60
        var time = ""

        time += if (min < 10) {
            "0$min"
        } else {
            "$min"
        }

        time += ":"

        time += if (second < 10) {
            "0$second"
        } else {
            "$second"
        }
        return time
    } else {
        return "00:00"
    }
}

fun Int?.getKnowledgeStateRes(): Int {
    return if (this == 1) {
        R.drawable.bg_knowledge_video_learning
    } else if (this == 2) {
        R.drawable.bg_knowledge_video_learned
    } else {
        R.drawable.bg_knowledge_video_unlearned
    }
}

/**
 * Levels 1 to 4 get their own icon; any other value, including null, gets degree_0.
 */
fun Int?.getKnowledgeLeve(): Int {
    return if (this == 1) {
        R.drawable.icon_exam_point_degree_1
    } else if (this == 2) {
        R.drawable.icon_exam_point_degree_2
    } else if (this == 3) {
        R.drawable.icon_exam_point_degree_3
    } else if (this == 4) {
        R.drawable.icon_exam_point_degree_4
    } else {
        R.drawable.icon_exam_point_degree_0
    }
}
