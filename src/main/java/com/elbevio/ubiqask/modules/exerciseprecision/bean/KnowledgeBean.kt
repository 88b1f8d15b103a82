/*
 * Plain data holder for a knowledge item; every field may be null.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.bean

data class KnowledgeBean(
    var id: String?,
    var masterScore: Int?,
    var name: String?)
