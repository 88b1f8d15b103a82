/*
 * Maps a knowledge mastery level to its status icon and to its label from the
 * level_knowledge_mastery string array, through static companion methods that need no instance.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.utils

import android.content.Context

import com.elbevio.ubiqask.modules.metahome.R

class KnowledgeUtils {
    companion object {
        fun getLevelDrawable(level: Int): Int{
            // Levels outside 1..4 fall back to the _0 icon.
            return if (level == 1) {
                R.drawable.icon_status_knowledge_1
            } else if (level == 2) {
                R.drawable.icon_status_knowledge_2
            } else if (level == 3) {
                R.drawable.icon_status_knowledge_3
            } else if (level == 4) {
                R.drawable.icon_status_knowledge_4
            } else {
                R.drawable.icon_status_knowledge_0
            }
        }

        fun getLevelText(context: Context, level: Int): String{
            // An index outside the array throws and the catch returns the first entry, so level 7
            // or -1 both get the label at index 0.
            return try {
                context.resources.getStringArray(R.array.level_knowledge_mastery)[level]
            } catch (e: Exception) {
                context.resources.getStringArray(R.array.level_knowledge_mastery)[0]
            }
        }
    }
}
