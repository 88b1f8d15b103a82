/*
 * Serializable grade with a nullable name and an integer type code.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config

import java.io.Serializable

data class SimpleGrade(
    var name: String?,
    var type: Int?
) : Serializable
