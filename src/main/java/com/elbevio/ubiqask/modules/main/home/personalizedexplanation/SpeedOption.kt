/*
 * One speed option: a name, an integer value and a mutable isSelect flag.
 */
package com.elbevio.ubiqask.modules.main.home.personalizedexplanation

data class SpeedOption(
    val name: String,
    val value: Int,
    var isSelect:Boolean
)
