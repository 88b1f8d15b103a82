/*
 * Bundles knowledge entries, the user's learning rate, recommendations and the practice mode into
 * one record.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.bean

import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity

data class KnowledgeMap(
        var knowledgeList: List<KnowledgeEntity>?,
        var userLearnRate: UserLearnRate?,
        var recommendKnowledge: RecommendKnowledgeEntities?,
        var  practiceMode: String?
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; the backing field is transient
     * and it starts true.
     */
    @Transient
    var isFullRefresh = true
}
