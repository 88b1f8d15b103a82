/*
 * One Socratic option: a name, a string value and a mutable isSelect flag.
 */
package com.elbevio.ubiqask.modules.main.home.personalizedexplanation

data class SocraticType(
    val name: String,
    val value: String,
    var isSelect:Boolean
)
