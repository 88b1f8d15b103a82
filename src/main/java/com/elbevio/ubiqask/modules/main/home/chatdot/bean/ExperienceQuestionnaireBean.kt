/*
 * Immutable record pairing one Ad with one Pop, compared by both.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.bean

data class ExperienceQuestionnaireBean(
    val ad: Ad,
    val pop: Pop
)
