/*
 * Holds one knowledge point with its previous and current mastery scores.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.bean

data class Knowledge(
    val kcId: Int?,
    val kcName: String?,
    val lastMasterScore: Int?,
    val masterScore: Int?
)
