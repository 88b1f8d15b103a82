/*
 * Sorts knowledge entities in ascending order of sortIndex.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose

import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity

class ChooseKnowledgeSortComparator<T> : Comparator<KnowledgeEntity> {
    /**
     * If sortIndex is nullable, compareValues puts entries with a null index first.
     */
    override fun compare(a: KnowledgeEntity, b: KnowledgeEntity): Int = compareValues(a.sortIndex,b.sortIndex)
}
