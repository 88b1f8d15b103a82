@file:JvmName("IndexKnowledgeRecommendAdapterKt")

package com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart

import com.elbevio.ubiqask.modules.metahome.R

/**
 * Levels 1 to 4 pick matching icons; any other value, including 0 or negatives, falls back to the
 * level 0 icon.
 */
fun getKnowledgeLevelDrawable(level: Int, isStandardMode: Boolean) : Int{
    if(isStandardMode) {
        return when (level) {
            1 -> R.drawable.icon_status_knowledge_1
            2 -> R.drawable.icon_status_knowledge_2
            3 -> R.drawable.icon_status_knowledge_3
            4 -> R.drawable.icon_status_knowledge_4
            else -> R.drawable.icon_status_knowledge_0
        }
    } else {
        return when (level) {
            1 -> R.drawable.icon_status_testingpoint_1
            2 -> R.drawable.icon_status_testingpoint_2
            3 -> R.drawable.icon_status_testingpoint_3
            4 -> R.drawable.icon_status_testingpoint_4
            else -> R.drawable.icon_status_testingpoint_0
        }
    }
}
