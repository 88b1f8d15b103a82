/*
 * Immutable record of a user's personalised explanation settings, with no logic; timbre, teachType
 * and socraticType are held as raw strings.
 */
package com.elbevio.ubiqask.modules.main.home.personalizedexplanation

data class UserConfig(
    val autoPlay: Int,
    val createdAt: String,
    val id: Int,
    val identity: Int,
    val lastTeacherType: Int,
    val nationalIdentity: Int,
    val socraticType: String,
    val speedOption: Int,
    val teachType: String,
    val timbre: String,
    val updatedAt: String,
    val userId: String
)
