/*
 * Shared by the list adapters for video card taps and question sample taps, each with its own bean
 * type.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoAndQuestionVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean

interface OnKnowledgeVideoCardClickListener {
    fun clickVideo(bean: KnowledgeVideoBean)
    fun clickSample(bean: KnowledgeVideoAndQuestionVideoBean)
}
