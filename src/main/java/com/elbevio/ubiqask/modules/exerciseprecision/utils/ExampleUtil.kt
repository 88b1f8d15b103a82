/*
 * Writes fields of an optional KnowledgeExampleBean into views: study state, estimated duration,
 * difficulty stars, title and question text. Each setter reads the bean passed to the constructor
 * and falls back to a default when the bean or field is null, so every setter can run even without
 * a bean.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.utils

import android.widget.TextView

import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeExampleBean
import com.elbevio.ubiqask.modules.main.widget.StarRatingView
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.widgets.XesRichTextView

class ExampleUtil(val example: KnowledgeExampleBean? = null) {

    fun setState(tv: TextView, state: Int? = null) {
        var bg = R.drawable.bg_knowledge_video_unlearned
        var colorId = R.color.white
        // An explicit state argument wins over the bean's studyStatus; 1 and 2 choose the learning
        // and learned backgrounds and keep white text.
        val innerState = state ?: example?.studyStatus
        val str = when (innerState) {
            1 -> {
                bg = R.drawable.bg_knowledge_video_learning
                "未学完"
            }

            2 -> {
                bg = R.drawable.bg_knowledge_video_learned
                "已学完"
            }

            else -> {
                // Only an explicit 0 switches the text colour to knowledge_unlearned; null or
                // unknown codes keep white text on the unlearned background, though all of them
                // show 未学习.
                if (innerState == 0) {
                    bg = R.drawable.bg_knowledge_video_unlearned
                    colorId = R.color.knowledge_unlearned
                }
                "未学习"
            }

        }

        tv.setTextColor(tv.context.getColor(colorId))
        tv.setBackgroundResource(bg)
        tv.text = str
    }

    fun setTime(tv: TextView) {
        // duration is divided by 60 with integer division, so 150 shows 2min and a missing bean
        // shows 0min.
        tv.text = StringBuilder("预计学习时长：").append((example?.duration ?: 0) / 60).append("min")
            .toString()
    }

    fun setStar(view: StarRatingView) {
        // diffType is doubled before it becomes the rating, e.g. 3 gives 6; null gives 0.
        view.setRating((example?.diffType ?: 0) * 2)
    }

    fun setTitle(tv: TextView) {
        // With no bean or no name this shows the text null, since Kotlin's toString on a null
        // receiver returns that string.
        tv.text = example?.knowledgeName.toString()
    }

    fun setQuestion(xrsTv: XesRichTextView){
        xrsTv.setText( example?.question,false)
    }
}
