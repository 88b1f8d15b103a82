/*
 * Pairs a view type with its payload for KnowledgeRecommendVideoAdapter rows.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

data class KnowledgeCommendBean(val type: Int, val data: Any)
