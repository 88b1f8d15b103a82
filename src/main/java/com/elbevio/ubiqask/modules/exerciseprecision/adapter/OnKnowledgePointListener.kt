/*
 * Callback fired when a knowledge point row in TrainingKnowledgePointAdapter is tapped.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean

interface OnKnowledgePointListener {
    fun onItemClickListener(bean: KnowledgeVideoBean)
}
