/*
 * Serializable textbook holding a nullable name, version flag, type and its semester list.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config

import java.io.Serializable

data class Textbook(
    var isNewVersion: Int?,
    var name: String?,
    var semesterList: List<Semester>?,
    var type: String?
):Serializable
