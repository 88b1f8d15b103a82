/*
 * Bundles recommended knowledge items in a MutableList, a read-only full list, a progress value, a
 * UserLearnRate and abilityGolds; every field is nullable and reassignable.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.bean

import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.AbilityGoalsEntity
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity

data class RecommendKnowledgeEntities(
    var knowledgeList: MutableList<KnowledgeEntity>?,
    var knowledgeListAll: List<KnowledgeEntity>?,
    var progress: Float?,
    var userLearnRate: UserLearnRate?,
    var abilityGolds: AbilityGoalsEntity?
)
