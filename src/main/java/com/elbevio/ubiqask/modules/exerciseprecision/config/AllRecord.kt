/*
 * Holds answered and correct counts with accuracy; every field is nullable and serializable.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config

import java.io.Serializable

data class AllRecord(
    var accuracy: Float?,
    var correctNum: Int?,
    var num: Int?
): Serializable
