/*
 * Callback for KnowledgeRecommendVideoAdapter providers: one method for video taps and one for
 * example taps.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeExampleBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean

interface OnKnowledgeRecommendListener {
    fun clickVideo(bean: KnowledgeVideoBean)
    fun clickExample(bean: KnowledgeExampleBean)
}
