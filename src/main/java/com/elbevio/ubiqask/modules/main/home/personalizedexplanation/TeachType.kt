/*
 * One teaching option: a name, a string value and a mutable isSelect flag.
 */
package com.elbevio.ubiqask.modules.main.home.personalizedexplanation

data class TeachType(
    val name: String,
    val value: String,
    var isSelect:Boolean
)
