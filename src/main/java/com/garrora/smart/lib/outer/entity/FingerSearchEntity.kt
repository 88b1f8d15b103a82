/*
 * Groups a rotate value with a list of FingerFrameEntity frames, both Serializable.
 */
package com.garrora.smart.lib.outer.entity

import java.io.Serializable

data class FingerSearchEntity(
        var rotate: Int = 0,
        var single: MutableList<FingerFrameEntity>? = null
) : Serializable
