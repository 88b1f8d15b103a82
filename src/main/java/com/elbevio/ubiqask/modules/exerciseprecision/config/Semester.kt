/*
 * Serializable semester entry with a nullable id, name and type string.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config

import java.io.Serializable

data class Semester(
    var gtpId: String?,
    var name: String?,
    var type: String?
):Serializable
