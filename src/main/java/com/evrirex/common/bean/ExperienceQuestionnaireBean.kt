/*
 * Pairs one Ad with one Pop, both declared non-null.
 */
package com.evrirex.common.bean

data class ExperienceQuestionnaireBean(
    val ad: Ad,
    val pop: Pop
)
