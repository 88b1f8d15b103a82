/*
 * Callback for a tapped item, passing its position and a possibly null AnswerCardBean.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import com.elbevio.ubiqask.modules.exerciseprecision.main.AnswerCardBean

interface ItemClickListener{
    fun clickListener(position: Int, bean: AnswerCardBean?)
}
