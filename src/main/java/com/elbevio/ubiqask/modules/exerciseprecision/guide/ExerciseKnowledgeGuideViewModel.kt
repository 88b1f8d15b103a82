/*
 * Supplies the three fixed steps the knowledge guide lists and keeps one shared preference flag
 * that decides whether the guide appears. The flag starts true and is turned off once for every
 * subject together.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.guide

import android.content.Context
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.metahome.R

class ExerciseKnowledgeGuideViewModel : BaseViewModel() {

    /**
     * Builds a new list on each call, in display order 1 to 3, giving each step a title, a
     * description and a drawable.
     */
    fun getData(): List<ExerciseKnowledgeGuideBean> {
        val list = ArrayList<ExerciseKnowledgeGuideBean>()
        list.add(
            ExerciseKnowledgeGuideBean(
                index = 1,
                title = "知识点视频学习",
                desc = "精选名师知识点详解视频，迅速掌握要点",
                avatar = R.drawable.icon_knowledge_video_type1
            )
        )
        list.add(
            ExerciseKnowledgeGuideBean(
                index = 2,
                title = "典型例题讲解",
                desc = "典型例题AI虚拟课堂讲解，不懂随时问",
                avatar = R.drawable.icon_knowledge_video_type2
            )
        )
        list.add(
            ExerciseKnowledgeGuideBean(
                index = 3,
                title = "题目强化练习 ",
                desc = "AI智能诊断薄弱点，实时精准推荐题目",
                avatar = R.drawable.icon_knowledge_video_type3
            )
        )
        return list
    }

    companion object {
        val TAG = "PadSimpleStudyHistoryViewModel"

        private const val SP_NAME = "exercise_knowledge_guide"
        private const val SP_KEY_NAME = "show_knowledgeguide"

        /**
         * subjectId is not read, so every subject gets the same answer: true until
         * saveAllSubjectUnneedShowGuide has stored false.
         */
        fun needShowGuide(context: Context, subjectId: Int): Boolean {
            val open = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(SP_KEY_NAME, true)
            return open
        }

        fun saveAllSubjectUnneedShowGuide(context: Context) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a needShowGuide call made right after already returns false.
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SP_KEY_NAME, false)
                .apply()
        }

        // The guide flag is shared by all subjects, so nothing is stored per subject.
        fun saveSubjectUnneedShowGuide(context: Context, subjectId: Int) {

        }
    }
}
