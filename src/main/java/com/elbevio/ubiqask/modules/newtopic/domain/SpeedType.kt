/*
 * Holds a named speed option with a mutable selected flag that starts false.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

data class SpeedType (val name: String?,val speedOption:Int?, var selected: Boolean = false)
